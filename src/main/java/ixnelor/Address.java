/*
 * Holds the descriptive strings of one shop (its identifier, name, city, country, area code, area
 * name, mobile number, email and type), all assigned once by the constructor.
 */
package ixnelor;

public class Address {

    private String m_strSHOPID;
    private String m_strShop_Name;
    private String m_strShop_City;
    private String m_strShop_Country;
    private String m_strShop_Area_Code;
    private String m_strShop_Mob_Number;
    private String m_strShop_Area_Name;
    private String m_strShop_Email;
    private String m_strShop_Type;

    /**
     * Stores each argument in the field of matching position exactly as given; nothing is
     * validated or trimmed, so null or empty strings are kept as they are.
     */
    public Address(String strSHOPID, String strShop_Name, String strShop_City, String strShop_Country, 
            String strShop_Area_Code, String strShop_Mob_Number, String strShop_Area_Name, String strShop_Email, String strShop_Type)
    {
        this.m_strSHOPID = strSHOPID;
        this.m_strShop_Name = strShop_Name;
        this.m_strShop_City = strShop_City;
        this.m_strShop_Country = strShop_Country;
        this.m_strShop_Area_Code = strShop_Area_Code;
        this.m_strShop_Mob_Number = strShop_Mob_Number;
        this.m_strShop_Area_Name = strShop_Area_Name;
        this.m_strShop_Email = strShop_Email;
        this.m_strShop_Type = strShop_Type;
    }
}
