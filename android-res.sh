#!/bin/bash
# Run by Maven at generate-sources after dependency:copy-dependencies has put the compile-scope AARs
# in target/aars and the androidx.test AARs of Robolectric in target/test-aars: unpacks their classes,
# makes R and target/resources.apk with one aapt run, and the TLS files of the store server stand-in.
set -euo pipefail
T=target FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=(-S src/main/res) P=()
unpack() {  # $1 = aar, $2 = where its classes go
  local d=${1%.aar}/ j
  rm -rf "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  if [ "$2" = $T/classes ] && [ -s "$d"R.txt ]; then   # library with resources: needs an R
    S+=(-S "${d}res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-classes; done
echo "aapt: -S ${S[*]}" | sed "s/ -S / /g"; echo "aapt: --extra-packages $(IFS=:; echo "${P[*]}")"
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml "${S[@]}" \
  -A src/main/assets -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -F $T/resources.apk
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=belrilio.info.kkvegito
EOP
# Test TLS: self-signed cert for the fake hosts (server keystore) + truststore = JDK cacerts + that cert
K=$T/tls
if [ ! -f $K/truststore.p12 ]; then
  mkdir -p $K
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=onlineorder.example \
    -ext SAN=dns:onlineorder.example,dns:orderservice.example \
    -keystore $K/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias server -keystore $K/server.p12 -storepass changeit -file $K/server.pem
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  keytool -importkeystore -noprompt -srckeystore "$JH/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore $K/truststore.p12 -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
  keytool -importcert -noprompt -alias store-server -file $K/server.pem \
    -keystore $K/truststore.p12 -storetype PKCS12 -storepass changeit
fi
