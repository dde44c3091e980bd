package belrilio.info.kkvegito.ProductScreenPages;

/**
 * One product category: its group id and name.
 */
public class CategoryModel {
    /**
     * Both kept as the server's strings; the id is never parsed here.
     */
    String CategoryID, CategoryName;

    public CategoryModel(String categoryID, String categoryName) {
        CategoryID = categoryID;
        CategoryName = categoryName;
    }

    public String getCategoryID() {
        return CategoryID;
    }
}
