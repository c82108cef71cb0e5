/*
 * Drives the address tab of a started application through FxSupport helpers that reach its
 * controls by field name, and checks the alerts it shows and the requests the local server logged.
 */
package ixnelor;

import static ixnelor.FxSupport.closeAlert;
import static ixnelor.FxSupport.fire;
import static ixnelor.FxSupport.setText;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CAddress_ViewTest {

    static CAddress_View view;

    @BeforeAll
    static void start() throws Exception {
        view = FxSupport.view(FxSupport.startApp(), "m_CAddress_View");
    }

    @Test
    void addOrUpdatePostsTheShopsDetails() throws Exception {
        setText(view, "m_ShopIDTextField", "6001");
        setText(view, "m_ShopNameTextField", "Corner Store");
        setText(view, "m_CityTextField", "Pune");
        setText(view, "m_EmailTextField", "shop@example.com");
        fire(view, "m_btnAddUpdateButton");
        assertTrue(closeAlert().endsWith("Data updated on server!"));
        // The logged line must carry the posted JSON, with keys named after the Address fields,
        // e.g. m_strSHOPID for the shop ID.
        assertTrue(FxSupport.serverLog.stream().anyMatch(line -> line.startsWith("POST /api/example/shop ")
                && line.contains("\"m_strSHOPID\":\"6001\"") && line.contains("\"m_strShop_Name\":\"Corner Store\"")
                && line.contains("\"m_strShop_City\":\"Pune\"") && line.contains("\"m_strShop_Email\":\"shop@example.com\"")));
    }

    @Test
    void emptyShopIdIsRefused() throws Exception {
        // Both tests share one view; this one sets the shop ID itself so test order does not
        // matter.
        setText(view, "m_ShopIDTextField", "");
        fire(view, "m_btnAddUpdateButton");
        assertTrue(closeAlert().endsWith("Please provide Shop Code."));
    }
}
