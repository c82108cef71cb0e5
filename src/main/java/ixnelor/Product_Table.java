/*
 * Serializable record of one product row, with every text field starting as an empty string and a
 * random identifier assigned at creation. getProduct_TableJson turns the object into JSON with
 * Gson, which reads the fields directly. The JSON keys are therefore the field names, such as
 * m_Str_title, and renaming a field changes the output.
 */
package ixnelor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.UUID;

public class Product_Table implements Serializable{
    
/**
 * Each new instance gets a fresh random UUID in its 36-character text form; Setclsid can replace
 * it.
 */
private String  m_Str_clsid;
private String  m_Str_ptype;
private String  m_Str_pcode;
private String  m_Str_title;
private String  m_Str_summary;
private String  m_Str_unit;
private String  m_Str_quantity;
private String  m_Str_price;
private String  m_Str_discount;
private String  m_Str_currency;
private String  m_Str_http_image_loc;
private String  m_Str_http_website;
private String  m_Str_rating;
/**
 * The only field the constructor leaves null. Gson omits null fields by default, so this key is
 * absent from the JSON until an image is set, and then it appears as an array of numbers.
 */
private byte[]  m_blob_image;   
    
    
    
    /**
     * Builds a new Gson on each call and serializes every non-null field, the image bytes
     * included.
     */
    public String getProduct_TableJson() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
    
    public Product_Table() {
        
       // randomUUID draws a version 4 UUID, so two rows made one after another still get different
       // ids.
       UUID uuid = java.util.UUID.randomUUID();
       String uuidAsString = uuid.toString();
       m_Str_clsid=uuidAsString;
       m_Str_ptype="";
       m_Str_pcode="";
       m_Str_title="";
       m_Str_summary="";
       m_Str_unit="";
       m_Str_quantity="";
       m_Str_price="";
       m_Str_discount="";
       m_Str_currency="";
       m_Str_http_image_loc="";
       m_Str_http_website="";
       m_Str_rating="";
    }
    public String Getclsid() {
        return m_Str_clsid;
    }
    public void Setclsid(String strValue) {
        m_Str_clsid = strValue;
    }    
    public String Getptype() {
        return m_Str_ptype;
    }
    public void Setptype(String strValue) {
        m_Str_ptype = strValue;
    }    
    public String Getpcode() {
        return m_Str_pcode;
    }
    public void Setpcode(String strValue) {
        m_Str_pcode = strValue;
    }
    public String Gettitle() {
        return m_Str_title;
    }
    public void Settitle(String strValue) {
        m_Str_title = strValue;
    }    
    public String Getsummary() {
        return m_Str_summary;
    }
    public void Setsummary(String strValue) {
        m_Str_summary = strValue;
    }    
    public String Getunit() {
        return m_Str_unit;
    }
    public void Setunit(String strValue) {
        m_Str_unit = strValue;
    } 
    public String Getquantity() {
        return m_Str_quantity;
    }
    public void Setquantity(String strValue) {
        m_Str_quantity = strValue;
    }     
    public String Getprice() {
        return m_Str_price;
    }
    public void Setprice(String strValue) {
        m_Str_price = strValue;
    }     
    public String Getdiscount() {
        return m_Str_discount;
    }
    public void Setdiscount(String strValue) {
        m_Str_discount = strValue;
    }  
    public String Getcurrency() {
        return m_Str_currency;
    }
    public void Setcurrency(String strValue) {
        m_Str_currency = strValue;
    }
    public String Gethttp_image_loc() {
        return m_Str_http_image_loc;
    }
    public void Sethttp_image_loc(String strValue) {
        m_Str_http_image_loc = strValue;
    }
    public String Gethttp_website() {
        return m_Str_http_website;
    }
    public void Sethttp_website(String strValue) {
        m_Str_http_website = strValue;
    }    
    public String Getrating() {
        return m_Str_rating;
    }
    public void Setrating(String strValue) {
        m_Str_rating= strValue;
    }     

    /**
     * Returns the stored array itself, so changes to it alter this row.
     */
    public byte[]  Get_Blob_image() {
        return m_blob_image;
    }
    /**
     * Keeps the caller's array rather than a copy, so later changes the caller makes to it show up
     * here.
     */
    public void Set_Blob_image(byte[]  binValue) {
        m_blob_image = binValue;
    }
    
}
