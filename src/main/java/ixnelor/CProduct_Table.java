/*
 * Holds one product record as text fields plus an optional image byte array, with a getter and
 * setter pair for each field. A new instance gets a random UUID string as its identifier and an
 * empty string for every other text field, while the image stays null until Set_Blob_image is
 * called. Values such as quantity, price, discount and rating are kept as strings, and no setter
 * checks or converts what it is given.
 */
package ixnelor;

import java.io.Serializable;
import java.util.UUID;

/**
 * Marked Serializable so instances can be written with Java serialization; none of the fields is
 * transient, so the image bytes are part of the serialized form.
 */
public class CProduct_Table implements Serializable
{
    private String m_Str_clsid;
    private String m_Str_ptype;
    private String m_Str_pcode;
    private String m_Str_title;
    private String m_Str_summary;
    private String m_Str_unit;
    private String m_Str_quantity;
    private String m_Str_price;
    private String m_Str_discount;
    private String m_Str_currency;
    private String m_Str_http_image_loc;
    private String m_Str_http_website;
    private String m_Str_rating;
    /**
     * Left null by the constructor, unlike the text fields, so callers reading it must handle a
     * missing image.
     */
    private byte[] m_blob_image;  


    public CProduct_Table(  )
    {
        // Each construction draws a fresh random (version 4) UUID, so two new products get
        // different identifiers unless Setclsid later overwrites one; the stored form is the
        // 36-character hyphenated text from UUID.toString.
        UUID uuid = UUID.randomUUID();
        String uuidAsString = uuid.toString();
        m_Str_clsid = uuidAsString;
        m_Str_ptype = "";
        m_Str_pcode = "";
        m_Str_title = "";
        m_Str_summary = "";
        m_Str_unit = "";
        m_Str_quantity = "";
        m_Str_price = "";
        m_Str_discount = "";
        m_Str_currency = "";
        m_Str_http_image_loc = "";
        m_Str_http_website = "";
        m_Str_rating = "";
    }

    public String Getclsid() {
        return m_Str_clsid;
    }

    public void Setclsid(String strValue) {
        this.m_Str_clsid = strValue;
    }


    public String Getptype() {
        return m_Str_ptype;
    }

    public void Setptype(String strValue) {
        this.m_Str_ptype = strValue;
    }
       
    public String Getpcode() {
        return m_Str_pcode;
    }

    public void Setpcode(String strValue) {
        this.m_Str_pcode = strValue;
    }

    public String Gettitle() {
        return m_Str_title;
    }

    public void Settitle(String strValue) {
        this.m_Str_title = strValue;
    }

    public String Getsummary() {
        return m_Str_summary;
    }

    public void Setsummary(String strValue) {
        this.m_Str_summary = strValue;
    }

    public String Getunit() {
        return m_Str_unit;
    }

    public void Setunit(String strValue) {
        this.m_Str_unit = strValue;
    }

    public String Getquantity() {
        return m_Str_quantity;
    }

    public void Setquantity(String strValue) {
        this.m_Str_quantity = strValue;
    }

    public String Getprice() {
        return m_Str_price;
    }

    public void Setprice(String strValue) {
        this.m_Str_price = strValue;
    }

    public String Getdiscount() {
        return m_Str_discount;
    }

    public void Setdiscount(String strValue) {
        this.m_Str_discount = strValue;
    }

    public String Getcurrency() {
        return m_Str_currency;
    }

    public void Setcurrency(String strValue) {
        this.m_Str_currency = strValue;
    }

    public String Gethttp_image_loc() {
        return m_Str_http_image_loc;
    }

    public void Sethttp_image_loc(String strValue) {
        this.m_Str_http_image_loc = strValue;
    }

    public String Gethttp_website() {
        return m_Str_http_website;
    }

    public void Sethttp_website(String strValue) {
        this.m_Str_http_website = strValue;
    }

    public String Getrating() {
        return m_Str_rating;
    }

    public void Setrating(String strValue) {
        this.m_Str_rating = strValue;
    }

    public byte[] Get_Blob_image() {
        return m_blob_image;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * Get_Blob_image; passing null clears the image.
     */
    public void Set_Blob_image(byte[] binValue) {
        m_blob_image = binValue;
    }
}
