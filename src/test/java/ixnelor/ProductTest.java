/*
 * Checks how Product turns its image string into a JavaFX Image, and that Product_Table's JSON
 * carries its field values. Small JPEGs of a known size are built in memory so the decoded width
 * and height can be compared.
 */
package ixnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ProductTest {

    /** A JPEG of the given size, as base64. */
    static String jpegBase64(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes a blank RGB image of the given size; only its dimensions are checked later.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    static Product product(String strBase64Image) {
        // The seventh argument is the image string that getIMAGE decodes.
        return new Product("P1", "Soap", "20", "2", "gram", "INR", strBase64Image, "4", "None", "250");
    }

    @Test
    void getImageDecodesPlainBase64AndDataUri() throws Exception {
        // Touching FxSupport runs its static block, which starts JavaFX so that Image objects can
        // be created.
        FxSupport.run(() -> { });
        String base64 = jpegBase64(6, 4);
        Image plain = product(base64).getIMAGE();
        assertEquals(6, plain.getWidth());
        // The same bytes with a data URI prefix decode too, giving a height of 4.
        Image dataUri = product("data:image/jpeg;base64," + base64).getIMAGE();
        assertEquals(4, dataUri.getHeight());
    }

    @Test
    void getImageGivesNoImageForTextWithNoComma() {
        // A link with no comma in it yields null instead of an image.
        assertNull(product("http://shop/soap.jpg").getIMAGE());
    }

    @Test
    void productTableJsonHoldsTheRowValues() {
        Product_Table row = new Product_Table();
        row.Setpcode("P7");
        row.Settitle("Rice");
        row.Setprice("55");
        JsonObject json = JsonParser.parseString(row.getProduct_TableJson()).getAsJsonObject();
        assertEquals("P7", json.get("m_Str_pcode").getAsString());
        assertEquals("Rice", json.get("m_Str_title").getAsString());
        assertEquals("55", json.get("m_Str_price").getAsString());
        // The class ID in the JSON must match the row's own getter, whatever value it holds.
        assertEquals(row.Getclsid(), json.get("m_Str_clsid").getAsString());
    }
}
