/*
 * Tests the advertise tab end to end against the local server: seed writes advertise records
 * straight to the server, list fetches a shop's records through Get From Server, and each test
 * then selects rows or fires buttons and checks the alerts and reloaded rows. Every test uses its
 * own shop ID, 7001 to 7007, because all tests share one view and one server, so records seeded by
 * one test never appear in another's list.
 */
package ixnelor;

import static ixnelor.FxSupport.call;
import static ixnelor.FxSupport.closeAlert;
import static ixnelor.FxSupport.fire;
import static ixnelor.FxSupport.rows;
import static ixnelor.FxSupport.run;
import static ixnelor.FxSupport.select;
import static ixnelor.FxSupport.setText;
import static ixnelor.FxSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.RadioButton;
import javafx.scene.image.ImageView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CAdvertise_ViewTest {

    static CAdvertise_View view;

    @BeforeAll
    static void start() throws Exception {
        view = FxSupport.view(FxSupport.startApp(), "m_Advertise_View");
    }

    /**
     * Posts the record directly to /api/example/user with version 100, bypassing the view; FORMAT
     * holds either the advertise's text or "IMAGE".
     */
    static void seed(String clsid, String shop, String image, String format) throws Exception {
        FxSupport.post("/api/example/user", "{\"CLSID\":\"" + clsid + "\",\"VENDOR_MAC\":\"x\",\"IMAGE\":\"" + image
                + "\",\"SHOPID\":\"" + shop + "\",\"VERSION\":\"100\",\"FORMAT\":\"" + format + "\"}");
    }

    // lists the shop's advertises with Get From Server
    static List<Object> list(String shop) {
        setText(view, "m_codeTextField", shop);
        fire(view, "m_jsonopenButton");
        return rows(view, "m_table_Advertise");
    }

    @Test
    void getFromServerListsTheShopsAdvertises() throws Exception {
        seed("ad-list", "7001", "", "Hello");
        List<Object> rows = list("7001");
        assertEquals(1, rows.size());
        Advertise advertise = (Advertise) rows.get(0);
        assertEquals("ad-list", advertise.getUUID());
        assertEquals("100", advertise.getADVERTISE_VERSION());
        // A FORMAT other than IMAGE, here "Hello", lists as a TEXT advertise.
        assertEquals("TEXT", advertise.getADVERTISE_TYPE());
    }

    @Test
    void selectingARowShowsItsTextOrImage() throws Exception {
        seed("ad-text", "7002", "", "Fresh bread today");
        seed("ad-image", "7002", ProductTest.jpegBase64(8, 5), "IMAGE");
        assertEquals(2, list("7002").size());
        // The test relies on rows coming back in seeding order: row 0 is the text advertise and
        // row 1 the image one.
        select(view, "m_table_Advertise", 0);
        assertEquals("Fresh bread today", text(view, "m_messageTextField"));
        assertTrue(call(((RadioButton) FxSupport.get(view, "m_radioButtonText"))::isSelected));
        select(view, "m_table_Advertise", 1);
        // Choosing the image row clears the message field and shows the picture built by
        // jpegBase64(8, 5), checked by its width of 8.
        assertEquals("", text(view, "m_messageTextField"));
        assertEquals(8, call(() -> ((ImageView) FxSupport.get(view, "m_imageView")).getImage().getWidth()));
    }

    @Test
    void addInTextModeAddsATextAdvertise() throws Exception {
        assertEquals(0, list("7003").size());
        // Selecting the Text radio button makes the added record a TEXT one carrying the message
        // field's text.
        run(() -> ((RadioButton) FxSupport.get(view, "m_radioButtonText")).setSelected(true));
        setText(view, "m_messageTextField", "Sale on Sunday");
        fire(view, "m_addnewImageButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        List<Object> rows = rows(view, "m_table_Advertise");
        assertEquals(1, rows.size());
        assertEquals("TEXT", ((Advertise) rows.get(0)).getADVERTISE_TYPE());
        select(view, "m_table_Advertise", 0);
        assertEquals("Sale on Sunday", text(view, "m_messageTextField"));
    }

    @Test
    void updateTurnsVersion100Into200() throws Exception {
        seed("ad-update", "7004", "", "Old text");
        list("7004");
        select(view, "m_table_Advertise", 0);
        setText(view, "m_messageTextField", "New text");
        fire(view, "m_imageUpdateButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        // The reloaded row must show version 200 after one update of a version 100 record.
        assertEquals("200", ((Advertise) rows(view, "m_table_Advertise").get(0)).getADVERTISE_VERSION());
        select(view, "m_table_Advertise", 0);
        assertEquals("New text", text(view, "m_messageTextField"));
    }

    @Test
    void deleteRemovesTheSelectedAdvertise() throws Exception {
        seed("ad-delete", "7005", "", "Gone soon");
        list("7005");
        select(view, "m_table_Advertise", 0);
        fire(view, "m_jsondeleteButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        assertTrue(rows(view, "m_table_Advertise").isEmpty());
    }

    @Test
    void emptyDevCodeAndUpdateWithoutARowAreRefused() throws Exception {
        // An empty code is refused before any request, with the Product Code message.
        list("");
        assertTrue(closeAlert().endsWith("Please provide Product Code."));
        // Listing 7006 leaves no row selected, so the Update that follows has nothing to send.
        assertTrue(list("7006").isEmpty());
        fire(view, "m_imageUpdateButton");
        assertTrue(closeAlert().endsWith("Please select row!"));
        // No POST mentioning 7006 may appear in the server log after any of these steps.
        assertFalse(FxSupport.serverLog.stream().anyMatch(line -> line.contains("7006") && line.startsWith("POST")));
    }

    @Test
    void addWhenTheServerRefusesShowsTheConnectionError() throws Exception {
        // A second view whose base URL points under /missing on the same server, so its requests
        // go there instead of to /api.
        String base = "http://localhost:" + FxSupport.port() + "/missing";
        CAdvertise_View refused = call(() -> new CAdvertise_View("Advertise", "x", "local", base, "7007"));
        run(() -> ((RadioButton) FxSupport.get(refused, "m_radioButtonText")).setSelected(true));
        setText(refused, "m_messageTextField", "Sale on Monday");
        fire(refused, "m_addnewImageButton");
        // The header line is asserted here, where the other tests check the content line.
        assertTrue(closeAlert().startsWith("Error Please check your Internet Connection."));
    }
}
