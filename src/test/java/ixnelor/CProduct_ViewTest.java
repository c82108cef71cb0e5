/*
 * Drives the product view against the local shop server that FxSupport starts, covering listing,
 * selecting, adding, updating and deleting products. Each test seeds records through a direct
 * POST, lists them by shop ID, works the view's fields and buttons, and then reads the table back.
 * Every action that changes the server ends in an alert, which closeAlert dismisses before the
 * table is checked. All tests share one view, and the server keeps its records between tests, so
 * each test uses its own shop ID from 9001 to 9007.
 */
package ixnelor;

import static ixnelor.FxSupport.call;
import static ixnelor.FxSupport.closeAlert;
import static ixnelor.FxSupport.fire;
import static ixnelor.FxSupport.rows;
import static ixnelor.FxSupport.select;
import static ixnelor.FxSupport.setText;
import static ixnelor.FxSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.image.ImageView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CProduct_ViewTest {

    /**
     * Shared by every test; the separate shop IDs keep one test's rows out of another's table.
     */
    static CProduct_View view;

    @BeforeAll
    static void start() throws Exception {
        // Starts the program once for the class and picks the view out of the IxneLor field named
        // m_Product_View.
        view = FxSupport.view(FxSupport.startApp(), "m_Product_View");
    }

    /**
     * Adds one product for the given shop with fixed title, price 55, quantity 5, discount 3 and
     * rating 4; passing "" as image seeds a product with no picture.
     */
    static void seed(String shop, String code, String image) throws Exception {
        FxSupport.post("/api/example/product", "{\"PCODE\":\"" + code + "\",\"TITLE\":\"Rice\",\"UNIT\":\"kg\",\"QUANTITY\":\"5\","
                + "\"PRICE\":\"55\",\"DISCOUNT\":\"3\",\"CURRENCY\":\"INR\",\"HTTP_IMAGE_LOC\":\"" + image + "\",\"HTTP_WEBSITE\":\"None\","
                + "\"RATING\":\"4\",\"VENDOR_MAC\":\"x\",\"SHOPID\":\"" + shop + "\",\"OPERATION\":\"ADD_REC\"}");
    }

    /**
     * Because fire and rows both queue work on the JavaFX thread in that order, the table is read
     * after the Get-from-server handler has run.
     */
    static List<Object> list(String shop) {
        setText(view, "m_ShopIDTextField", shop);
        fire(view, "m_btnServerDataButton");
        return rows(view, "m_table_Product");
    }

    @Test
    void getFromServerListsTheShopsProducts() throws Exception {
        seed("9001", "R1", "");
        List<Object> rows = list("9001");
        assertEquals(1, rows.size());
        Product product = (Product) rows.get(0);
        assertEquals("R1", product.getPCODE());
        assertEquals("55", product.getPRICE());
        assertEquals("5", product.getQTY());
        // getVAT reads back the RATING value "4" that seed sent, not the discount of 3.
        assertEquals("4", product.getVAT());
    }

    @Test
    void selectingARowFillsTheFieldsAndShowsTheImage() throws Exception {
        seed("9002", "R2", ProductTest.jpegBase64(7, 3));
        list("9002");
        select(view, "m_table_Product", 0);
        assertEquals("R2", text(view, "m_CodeTextField"));
        assertEquals("Rice", text(view, "m_TitleTextField"));
        assertEquals("3", text(view, "m_DiscountTextField"));
        assertEquals("4", text(view, "m_RatingTextField"));
        // A width of 7 shows that the seeded 7 by 3 JPEG was decoded and placed in the image view.
        assertEquals(7, call(() -> ((ImageView) FxSupport.get(view, "m_imageView")).getImage().getWidth()));
    }

    @Test
    void addNewAddsTheProductFromTheFields() throws Exception {
        // Listing the unused shop 9003 leaves that ID in the shop field and confirms the table
        // starts empty.
        assertTrue(list("9003").isEmpty());
        setText(view, "m_CodeTextField", "S1");
        setText(view, "m_TitleTextField", "Soap");
        setText(view, "m_PriceTextField", "20");
        fire(view, "m_btnAddNewButton");
        // closeAlert returns the header, a space and then the content, so endsWith checks the
        // content text alone.
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        // Read after the alert is closed, so the table already reflects the refreshed server data.
        List<Object> rows = rows(view, "m_table_Product");
        assertEquals(1, rows.size());
        assertEquals("Soap", ((Product) rows.get(0)).getTITLE());
        assertEquals("20", ((Product) rows.get(0)).getPRICE());
    }

    @Test
    void updateSendsTheNewPriceAndKeepsTheImage() throws Exception {
        String image = ProductTest.jpegBase64(5, 5);
        seed("9004", "R4", image);
        list("9004");
        select(view, "m_table_Product", 0);
        setText(view, "m_PriceTextField", "60");
        fire(view, "m_btnUpdateButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        Product product = (Product) rows(view, "m_table_Product").get(0);
        assertEquals("60", product.getPRICE());
        // The image string survives the update unchanged even though only the price field was
        // edited.
        assertEquals(image, product.getBase64IMAGE());
    }

    @Test
    void deleteRemovesTheSelectedProduct() throws Exception {
        seed("9005", "R5", "");
        seed("9005", "R6", "");
        list("9005");
        // Row 0 is R5, the first one seeded, so R6 is the row expected to remain.
        select(view, "m_table_Product", 0);
        fire(view, "m_btnDeleteButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        List<Object> rows = rows(view, "m_table_Product");
        assertEquals(1, rows.size());
        assertEquals("R6", ((Product) rows.get(0)).getPCODE());
    }

    @Test
    void missingShopIdCodeOrRowIsRefused() throws Exception {
        // An empty shop ID is refused with an alert instead of a listing.
        list("");
        assertTrue(closeAlert().endsWith("Please provide Shop Code."));
        // Relisting an empty shop leaves no row selected, which the update and delete checks below
        // depend on.
        assertTrue(list("9006").isEmpty());
        setText(view, "m_CodeTextField", "");
        fire(view, "m_btnAddNewButton");
        assertTrue(closeAlert().endsWith("Please provide Product Code."));
        fire(view, "m_btnUpdateButton");
        assertTrue(closeAlert().endsWith("Please select row!"));
        fire(view, "m_btnDeleteButton");
        assertTrue(closeAlert().endsWith("Please select row!"));
    }

    @Test
    void aChangeTheServerRefusesIsReported() throws Exception {
        seed("9007", "R7", "");
        list("9007");
        select(view, "m_table_Product", 0);
        // Deletes R7 on the server behind the view, so the view's later update targets a record
        // that no longer exists.
        FxSupport.post("/api/example/product", "{\"PCODE\":\"R7\",\"SHOPID\":\"9007\",\"OPERATION\":\"DELETE_REC\"}");
        fire(view, "m_btnUpdateButton");
        // Failure alerts are matched by their start, since the text after it may vary.
        assertTrue(closeAlert().startsWith("Updating data to server failed."));
    }
}
