/*
 * Holds one group's identifier, name, code, URL, shop ID, shop info and version as strings. They
 * are set once through the constructor and can only be read afterwards, because the class has no
 * setters.
 */
package ixnelor;

public class Group_Item
{
    private String m_Group_UUID;
    private String m_Group_Name;
    private String m_Group_Code;
    private String m_Group_URL;
    private String m_Group_ShopID;
    private String m_Group_Version;
    private String m_strGroup_ShopInfo;

    /**
     * The parameters come in a different order from the fields: shop ID comes before URL, and code
     * comes after URL, so arguments must follow this signature.
     */
    public Group_Item(String strUUID, String strGroup_Name, String strGroup_ShopID, String strGroup_URL, String strGroup_Code, String strGroup_ShopInfo, String strGroup_Version) 
    {
        this.m_Group_UUID = strUUID;
        this.m_Group_Name = strGroup_Name;
        this.m_Group_Code = strGroup_Code;
        this.m_Group_URL = strGroup_URL;
        this.m_Group_ShopID = strGroup_ShopID;
        this.m_strGroup_ShopInfo = strGroup_ShopInfo;
        this.m_Group_Version = strGroup_Version;
    }

    public String getGroupVersion() 
    {
        return m_Group_Version;
    }
    public String getUUID() 
    {
        return m_Group_UUID;
    }
    public String getName() 
    {
        return m_Group_Name;
    }
    public String getGroup() 
    {
        return m_Group_Code;
    }
    public String getURL() 
    {
        return m_Group_URL;
    }
    public String getSHOPID() 
    {
        return m_Group_ShopID;
    }
    /**
     * Returns the same field as getGroupVersion.
     */
    public String getVersion() 
    {
        return m_Group_Version;
    }
    public String getShopInfo() 
    {
        return m_strGroup_ShopInfo;
    }
}
