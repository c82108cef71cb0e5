/*
 * Tests the group tab against the local server in the same way: seed adds a group record directly,
 * list fetches a shop's groups through Get From Server, and each test checks the table rows, the
 * form fields filled on selection and the alerts after Add New, Update and Delete. Shop IDs 8001
 * to 8007 keep each test's records apart while all tests share one tab and one server.
 */
package ixnelor;

import static ixnelor.FxSupport.closeAlert;
import static ixnelor.FxSupport.fire;
import static ixnelor.FxSupport.rows;
import static ixnelor.FxSupport.select;
import static ixnelor.FxSupport.setText;
import static ixnelor.FxSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CGroup_Item_TabTest {

    static CGroup_Item_Tab tab;

    @BeforeAll
    static void start() throws Exception {
        tab = FxSupport.view(FxSupport.startApp(), "m_CGroup_Item_Tab");
    }

    /**
     * Posts an ADD_REC group with code veg, name Vegetables and shop info Open 9 to 5, letting
     * each test choose the URL and version.
     */
    static void seed(String clsid, String shop, String url, String version) throws Exception {
        FxSupport.post("/api/example/group", "{\"CLSID\":\"" + clsid + "\",\"VENDOR_MAC\":\"x\",\"SHOPINFO\":\"Open 9 to 5\",\"URL\":\"" + url
                + "\",\"GROUPCODE\":\"veg\",\"GROUPNAME\":\"Vegetables\",\"SHOPID\":\"" + shop + "\",\"VERSION\":\"" + version
                + "\",\"OPERATION\":\"ADD_REC\"}");
    }

    static List<Object> list(String shop) {
        setText(tab, "m_Group_ShopIDTextField", shop);
        fire(tab, "m_btnServerDataButton");
        return rows(tab, "m_table_Group_Item");
    }

    @Test
    void getFromServerListsTheShopsGroups() throws Exception {
        seed("g-list", "8001", "veg.json", "10");
        List<Object> rows = list("8001");
        assertEquals(1, rows.size());
        Group_Item group = (Group_Item) rows.get(0);
        assertEquals("g-list", group.getUUID());
        assertEquals("veg", group.getGroup());
        assertEquals("10", group.getVersion());
    }

    @Test
    void selectingARowFillsTheFieldsWithTheUrlsFileName() throws Exception {
        seed("g-select", "8002", "greens.json", "10");
        list("8002");
        // The URL field is expected to hold the stored URL's file name, greens.json here.
        select(tab, "m_table_Group_Item", 0);
        assertEquals("Vegetables", text(tab, "m_Group_NameTextField"));
        assertEquals("veg", text(tab, "m_Group_CodeTextField"));
        assertEquals("Open 9 to 5", text(tab, "m_ShopInfoTextArea"));
        assertEquals("greens.json", text(tab, "m_Group_URLTextField"));
    }

    @Test
    void addNewAddsTheGroupWithUrlCodeJsonAndVersion10() throws Exception {
        assertTrue(list("8003").isEmpty());
        setText(tab, "m_Group_NameTextField", "Fruit");
        setText(tab, "m_Group_CodeTextField", "fruit");
        // Add New is given only a name and code; the expected URL ends in /Shop_8003/fruit.json,
        // built from the shop ID and the code, and the version starts at 10.
        fire(tab, "m_btnAddNewButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        List<Object> rows = rows(tab, "m_table_Group_Item");
        assertEquals(1, rows.size());
        Group_Item group = (Group_Item) rows.get(0);
        assertEquals("Fruit", group.getName());
        assertTrue(group.getURL().endsWith("/Shop_8003/fruit.json"), group.getURL());
        assertEquals("10", group.getVersion());
    }

    @Test
    void updateSendsTheEditsWithTheVersionPlusOne() throws Exception {
        seed("g-update", "8004", "veg.json", "10");
        list("8004");
        select(tab, "m_table_Group_Item", 0);
        setText(tab, "m_Group_NameTextField", "Greens");
        // Updating a record seeded at version 10 must store the new name and version 11.
        fire(tab, "m_btnUpdateButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        Group_Item group = (Group_Item) rows(tab, "m_table_Group_Item").get(0);
        assertEquals("Greens", group.getName());
        assertEquals("11", group.getVersion());
    }

    @Test
    void deleteRemovesTheSelectedGroup() throws Exception {
        seed("g-delete", "8005", "veg.json", "10");
        list("8005");
        select(tab, "m_table_Group_Item", 0);
        fire(tab, "m_btnDeleteButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        assertTrue(rows(tab, "m_table_Group_Item").isEmpty());
    }

    @Test
    void emptyShopIdAndUpdateWithoutARowAreRefused() throws Exception {
        // An empty shop ID is refused with the Shop Code message before any fetch.
        list("");
        assertTrue(closeAlert().endsWith("Please provide Shop Code."));
        assertTrue(list("8006").isEmpty());
        // The preceding list of 8006 cleared the selection, so Update has no row.
        fire(tab, "m_btnUpdateButton");
        assertTrue(closeAlert().endsWith("Please select row!"));
    }

    @Test
    void addNewWhenTheServerRefusesShowsTheConnectionError() throws Exception {
        String base = "http://localhost:" + FxSupport.port() + "/missing";
        // A tab whose base URL sits under /missing, built with shop ID 8007; Add New is fired with
        // the name and code fields left as the constructor made them and must still end in the
        // connection-error alert.
        CGroup_Item_Tab refused = FxSupport.call(() -> new CGroup_Item_Tab("Group", "x", "local", base, "8007"));
        fire(refused, "m_btnAddNewButton");
        assertTrue(closeAlert().startsWith("Error Please check your Internet Connection."));
    }
}
