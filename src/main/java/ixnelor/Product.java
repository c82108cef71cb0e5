/*
 * Holds one product's fields as strings for display, with the picture kept as Base64 text and
 * decoded to a JavaFX Image each time getIMAGE is called. The constructor is the only place that
 * sets the product code and currency; the other fields also have setters.
 */
package ixnelor;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.ByteArrayInputStream;

import javafx.scene.image.Image;

import javax.xml.bind.DatatypeConverter;

public class Product {

    private String m_strPCODE;
    private String m_strTITLE;
    private String m_strPRICE;
    private String m_strDISCOUNT;
    private String m_strUNIT;
    /**
     * Holds the value passed as strVat, and is read and written through getVAT and setVAT.
     */
    private String m_strRating;
    private String m_strCurrency;
    private String m_StrBase64IMAGE;
    private String m_strWebSite;
    private String m_strQTY;

    /**
     * The Base64 image comes before strVat in the parameter list, unlike the field order.
     */
    public Product(String strPCODE, String strTITLE, String strPRICE, String strDISCOUNT, String strUNIT,
            String strCurrency, String strBase64Image,String strVat,String strWebSite,String strQty) {
        m_strPCODE = strPCODE;
        m_strTITLE = strTITLE;
        m_strPRICE = strPRICE;
        m_strDISCOUNT = strDISCOUNT;
        m_strUNIT = strUNIT;
        m_strCurrency = strCurrency;
        m_strRating=strVat;
        m_strWebSite=strWebSite;
        m_strQTY=strQty;
        // A null image becomes the string "None", so m_StrBase64IMAGE is never null after
        // construction; getIMAGE gives no image for it.
        if(strBase64Image==null)
        {
            setBase64IMAGE("None");
        }
        else
        {
            setBase64IMAGE(strBase64Image);
        }    
    }
    public String getQTY() {
        return m_strQTY;
    }
    public void setQTY(String strValue) {
        m_strQTY = strValue;
    }    
    public String getWEBSITE() {
        return m_strWebSite;
    }
    public void setWEBSITE(String strValue) {
        m_strWebSite = strValue;
    }
    public String getVAT() {
        return m_strRating;
    }
    public void setVAT(String strValue) {
        m_strRating = strValue;
    }
    public String getCURRENCY() {
        return m_strCurrency;
    }    
    public String getUNIT() {
        return m_strUNIT;
    }
    public void setUNIT(String strValue) {
        m_strUNIT = strValue;
    }    
    public String getPCODE() {
        return m_strPCODE;
    }

    public String getTITLE() {
        return m_strTITLE;
    }
    public void setTITLE(String strValue) {
        m_strTITLE = strValue;
    }    
    public String getPRICE() {
        return m_strPRICE;
    }

    public void setPRICE(String strValue) {
        m_strPRICE = strValue;
    }

    public void setDISCOUNT(String strValue) {
        m_strDISCOUNT = strValue;
    }

    public String getDISCOUNT() {
        return m_strDISCOUNT;
    }

    // decodes plain base64 first, then falls back to a data URI ("prefix,base64")
    public Image getIMAGE() {
 
        // Matches the "None" that the constructor stores for a missing image; null can still
        // arrive through setBase64IMAGE.
        if (m_StrBase64IMAGE!=null && !m_StrBase64IMAGE.equals("None"))
        {
            // Xerces decode returns null for text that is not plain Base64, such as a data URI
            // with its colon and semicolon, which sends that text to the fallback.
            byte[] data=Base64.decode(m_StrBase64IMAGE);
            if(data!=null)
            {
                return new Image(new ByteArrayInputStream(data));
            }
            else
            {
                // This splits on the first comma, so "data:image/png;base64,AAAA" gives the
                // payload "AAAA"; text with no comma gives no image.
                String[] strings = m_StrBase64IMAGE.split(",");
                // Only the part between the first and second comma is decoded; anything after a
                // second comma is dropped.
                data = strings.length>1 ? DatatypeConverter.parseBase64Binary(strings[1]) : null;
                if(data!=null)
                {
                    return new Image(new ByteArrayInputStream(data));
                }
            }    
        }
        return null;
    }

    public void setBase64IMAGE(String strImage) 
    {
        // Stores the text as given, null included; getIMAGE treats null the same as "None".
        m_StrBase64IMAGE = strImage;
    } 
    public String getBase64IMAGE() 
    {
        return m_StrBase64IMAGE;
    }     
}
