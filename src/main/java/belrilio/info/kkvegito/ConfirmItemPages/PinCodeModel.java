/*
 * Holds one pin-code entry built by ShippingPresenterImpl: the row id, the code (from PincodesID
 * when the city is "All", otherwise from Pincode) and the city name.
 */
package belrilio.info.kkvegito.ConfirmItemPages;

public class PinCodeModel {
    String id;
    String PincodesID;
    String CityName;

    public PinCodeModel(String id, String pincodesID, String cityName) {
        this.id = id;
        PincodesID = pincodesID;
        CityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincodesID() {
        return PincodesID;
    }

    public void setPincodesID(String pincodesID) {
        PincodesID = pincodesID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
