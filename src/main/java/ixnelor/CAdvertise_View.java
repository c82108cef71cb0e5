/*
 * Builds a JavaFX tab for listing, viewing, adding, updating and deleting advertise records that a
 * remote HTTP server holds for a shop code. The constructor builds the grid pane first, then the
 * controls, then the event handlers, and each step needs what the one before it created. Reads go
 * through GetHttpData, which returns the response body as a string or null. Writes go through
 * sendPost, which builds a small JSON body and returns the reply text or null. Each write handler
 * parses the reply, checks its ADD_ADVERTISE value, shows an alert and on success calls
 * UpdateTable to reload the list; selecting a row fetches that record and shows it as an image or
 * as text.
 */
package ixnelor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.FileChooser;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Keeps the tab, its grid and every control in fields so the anonymous handlers installed in
 * createEventControls can reach them. The server base URL, the MAC address and the starting shop
 * ID come from the constructor and replace the field defaults.
 */
public class CAdvertise_View {
    /**
     * Passed to every GetHttpData and sendPost call. It is given only to setConnectTimeout, so it
     * limits how long connecting may take; reading the reply has no timeout set here.
     */
    private static final int CONN_WAIT_TIME = 10000; // in millisecond
    /**
     * Created in createAndConfigurePane and set as the tab's content. createAndLayoutControls adds
     * every control to it, so it must exist before that method runs.
     */
    private GridPane view;
    /**
     * Returned by asParent. It is created first in the constructor because createAndConfigurePane
     * calls setContent on it.
     */
    private Tab     m_tabview;

    /**
     * One alert reused for the "Please provide Product Code." prompt in UpdateTable and the add
     * handler. It is created with type NONE, and each user changes the type to CONFIRMATION before
     * calling show().
     */
    private Alert m_Alrt = null;

    private Button m_jsonopenButton;
    private Button m_jsondeleteButton;
    private Button m_imageUpdateButton;
    private Button m_addnewImageButton;
    /**
     * Holds the Image and Text radio buttons. Its selected toggle decides whether the add and
     * update handlers upload a chosen JPEG or the message text. Loading a row sets it to match the
     * content that was loaded.
     */
    private ToggleGroup m_radioGroup = null;
    private Label m_devCodelbl;
    private Label m_lblmsg;
    /**
     * Sent as VENDOR_MAC only when sendPost builds the full body, that is when the shop code
     * passed in is non-empty.
     */
    private String m_mac_address;
    /**
     * Starts with the constructor's shop ID. UpdateTable appends its text to the list query path,
     * and the write handlers pass it to sendPost as the shop code. An empty value stops the list
     * and add actions with a prompt.
     */
    private TextField m_codeTextField;
    /**
     * Starts as a welcome line. A text advertise is sent from here and loaded back into it when a
     * selected record does not decode as an image.
     */
    private TextField m_messageTextField;
    private ImageView m_imageView = null;
    /**
     * Created in createAndLayoutControls. The add and update handlers clear and then reset its
     * extension filters to .jpeg and .jpg.
     */
    private FileChooser m_fileChooser = null;
    /**
     * A raw TableView, so its selected item comes back as Object and is cast to Advertise wherever
     * it is read.
     */
    private TableView m_table_Advertise;
    /**
     * Replaced in the constructor by strServerURL. Each request URL is this base with a path
     * appended directly, so its form, for example whether it ends in a slash, carries into every
     * request.
     */
    private String m_strhttpbase = "https://shop-server.example";
    /**
     * Replaced in the constructor and read once, to prefill the code field in
     * createAndLayoutControls.
     */
    private String mstrShopID = "5555";


    // Default image shown before an advertise is loaded.
    String m_base64String = "data:image/jpeg;base64,\\/9j\\/4AAQSkZJRgABAQEAYABgAAD\\/4QAiRXhpZgAATU0AKgAAAAgAAQESAAMAAAABAAEAAAAAAAD\\/2wBDAAIBAQIBAQICAgICAgICAwUDAwMDAwYEBAMFBwYHBwcGBwcICQsJCAgKCAcHCg0KCgsMDAwMBwkODw0MDgsMDAz\\/2wBDAQICAgMDAwYDAwYMCAcIDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAz\\/wAARCACbAJsDASIAAhEBAxEB\\/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL\\/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6\\/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL\\/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6\\/9oADAMBAAIRAxEAPwD9\\/KKKzfF\\/i3S\\/Avh261bWtQs9L0uxQy3F1dSiKKFR3LHj\\/Gj1DV6I0qK\\/KbwX\\/wAHBPizxr+1Ba6O3w\\/0HSPA8N\\/NbzKb6aXVNQgwfLmQusaR8bSV2MGIxvAJ2\\/qH4H8W2fj7wlput6dKJtP1a2jurdu+x1BAPJ+YZwR2IIrlo4yjVm6dOV2lf5M6K2Fq0knUVrmtRRRXUc4UUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFfPP\\/BVqyvL39gD4kfYcrPb2CXBbjCIkyM7EHggKCce1fQ1eR\\/t7+HrrxX+xh8TdPsY5pbq58PXYiWGPzJCRGW+VcjJ4rjzCKlhqkX\\/K\\/wAjowklGvCT7r8z+cnxfqFxqWsTaxM0iaxpcyz\\/AG5V23SQ5DRu2fmKDePvcMC3UE5\\/oC\\/4JI+NJPH3\\/BPL4Z6pcCGO7vLCWSeGM\\/6h2uJW2EEkg7WU4PPIr8H5PG+j\\/bLi3htLgrrNxaaWu61E0alWVirFhlVJVwTgc56kmv2A\\/wCCSv7RGn6V4Uh8C3zR2S3zi50xmkVUaRlAMOODuO0Y65II4yK\\/O8r4goYTNKWBrpJ1Iu0n3bVl82fTcQ2kkoO\\/Vn3hRTUk39qdX6gfIhRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAVHcxrPCY3VWST5WVhkMD1BqSs7xbqy6D4avr5mVBZ28ku5vujCkjNZ1pxhTlOWyTbBas\\/nw+HfwasfHnx203w3f3EenWfibxhqEVs4LKsFzJ50VsHKKzLGLoRg4BKqTxXsHwu1DUPh\\/qD2eqwzWOp+Hb2XTdRi3FWsysnlyZOMt5cijJ4AAc9OK88+Pniy60z4oR67HeSWd5a6jJqMd1CT5kUwcsjp3Lb8YxySAB2r6jv9L079qr4sTeO\\/Ddg2l2fjiystV1LRrmzWFtJu5oFFzbyBQBIxkR3d8De0jEjOa\\/jDiLPqFTCTzSo+VqoktdXGV9u\\/K1Hb+Y+s+r1ataPKt1\\/kz7E\\/Zj\\/AGsLxtCtLLxNJJqW3CNflt0ye7cfOOnPB+p4r6Us9Sj1C3jmhkjlikUMrqcqwPcGvzx+Fvgy8+BsiaXqE0l7YyvttbpyW3cf6uT0bnAPQ465r6U+CnxYbwZH9kn8yfS5XzjcWe2Y9SuTyvqvqcjPIr7Twx8VqkJrLM3quUPszl8Ue3M\\/tRa+09V1dr27s24bcqKxOGWvVLr6dn5H0FRVfTr+PU7VJ4ZFlhkAZHU5DA96sV\\/TsZxlFSi7pnwrunZhRRRVAFFFRzSbB1xxSbtqwJKK5rX\\/AIqaP4fJWS7EsijlIV8w\\/TPT8zXH+If2q9J0GBpGtpNoBx50qx5\\/nXy+ZcbZDgJcmLxUItdL3f4XPRw+U42ur0qbfy\\/zPVaK8h+Af7Ynh74\\/+P8AWPDWm299b6podhBqFz5nltbuk0k0aiNw25mBhJYFFADLyc168DmvdwGYYfG4eOKwk1OEldNbM5K9CpRqOlVVpLdBRRRXYYhRRRQAV4\\/+2f4lvrX4J6loWjytFrniaNrC1kHS2Uj95KfZV4Huy+5HsB6V85\\/HHxit78R7i0l2+ZZJ5cagk4Hr7Z\\/xr4DxKz6pleSVJ0fjneK8rp3fyX4nucO4FYrGxjP4Vq\\/O2y+8\\/ML4m\\/sUfES3+MGk6peeIPC8ej6HMLyKL7K9zLevG4dI5o3GzGQfnByPkwoI3V9j\\/s7afb2\\/wZHiRreK2utSujNKkfIQbtoAPXGctz0DGq3xdjXVoZGZfxx26Vl\\/s0\\/ECHVfhxrHhm4aJptFvriymVXzgFjJGTjofKkTjscjtX8KYjM6uYP6nVSUYJcqSS76u2+trt+R+sSymNGSrwW7V9f66Hq+p2UOvae1vcR+ZDcDk9CCOQQexB5HoawNJ8QXXgfV4tM1WbzEmJ+z3YA2SL23AkHI6HAPJB6c03wJ4lku5ptNuGb7VYEqWP8Ay2U\\/dcfyPuK6XVPD1n4rsWt7pPl6xSAfNE2Mbh\\/nmro05OyT5ZpaN\\/k\\/60Z3SgqT11i\\/6uehfDb4u3nhFWjk3XFm2CYi+Nh9VPb+tesaJ8WdF1uNdt01vI38E42EfjyP1r5Dni174bjy5Ct9p7fccMdoHoT1U+x49Ca3tD+KVrLGvnR3NvxyQu4fmK\\/VeF\\/GLNclgsHjVzRWylqreUl07X+4+YzHhPD4uTrUt31X6pn2BaXkd1BvjkWRW5DK2QfxqrqHiOz0oH7RdQwtj7rPzXzPa\\/EiyRQy3jfTBptx8Ubf\\/lmt1Mx4DEbVz+Jr76t9IfBqn+7orm\\/xNr7krnz8eB6\\/NrJ29Lfqe7658ZdN01GW2868l7bRtT8SefyFedfEH46zx27farw2cLDiOLcGf8OpriDqWueI1P2WFbWLvIxx+p\\/oKyL\\/AOHyXVyVvtUb7Q65AiXcQPXc3+Ffn3EXinxDm1Nwo3pQen8if3vmfza9D3cu4ZwOHknWd3\\/4E\\/8AJHN+NvjxcLEy2NutsmDh5uWPuF\\/HvXg3xE+ImteJpGX7VLIcHLO3A\\/Cva\\/FfwOh1JGW01i6jkI5eaIMi\\/XBB\\/KvDj4FuvGfxu0X4c6De2+qa14gnlt2ngT9zp4jXdJNMSw+RVOcKSXxgfMQK\\/LsHkeaZrmEcM05yk7Kz0+5f5H2NTEYTDUHOPupdbHpv\\/BJL4PeIdV\\/ak8SfEY3Rbw5Y+H5vDc29yPtd3JcW06FF\\/wCCSRSBicf69QC3zbf0dX7o+lcx8Hfhhp\\/wa+HGj+GdLVVs9HtUgDiJYzO4HzysFAG92y7YGMseldRX+gXCOQLJcoo5apc3IrN+b1dvK+x+DZpjvreKniLWu\\/wCiiivpDzwooooAK+K\\/i\\/O1j8eNdj3MrNMVBJycA+v5V9qHpXxb+2PpEnhD43tqCiVYL5I3+YfKWYfMw9sjHtivyTxkwsqmTQqx2jNX9GmvzsfXcGVIxxrg+sXb1Vn+VzjPGhE+ntHt5wSfUV84XPi67+D37SlndMzR6R4yhFpI5P7tLyEExj\\/AHni3deT5ftX0Veut3ZeYPmDLya8d\\/aG+EcfxI8GX2m7ntblgs9jdx8SWlxGQ8UqH1V1U4PDdCCCRX8PYxRwuYr2ukJrlb7J7S\\/7daT+Vj9mo\\/vKLsrtHpcXij7SIdSspALiFcnB+8p7GvQfAnxMs\\/EEW1pVhuFxuRmr4n\\/Z7+PGpatDNoniLZYeKtFPk39oD8spxxLHn7yMOQfXg8g17Ha+ILe\\/j3ZaGaPqynaa7ZVqlCq8Ni9Jx69GujT6prZ\\/M5\\/ZKUbw1X5H1XbagsqY4dWHQ8g0xvCuh3cm99PhSQ\\/88t0Wf++cA\\/iK+cNK+Kmt+H5VW31BpkXtIM\\/rUmuftTeI9GtFuFOnrHG370yjPHTjmvShmElaDTkvS6\\/E4amCd7wlb52Po6PwpoduPltD\\/wAClY\\/1qzCLPTButrW3hYfx7Pm\\/76PNfGmv\\/t4+I9D8c2Gn3F1Ctnrg2WbW1lvEbgZ+Z+eo\\/AEdeRV\\/xP8AFvX\\/ABPbssmqXUiyqVKltq49ML9e9dNbEPDqF6XLzap2S8ui6O6fmZxwcqmk53t0u2fSOufHnw5AtyD4g064ktmaKSK1mE7I68FCEzhgeoOMV5H47\\/aQmkEh0xVikYFI5pfmZffb0yPxr5s8CfAvT\\/AXj7xB4itLrU1m8ROklxaPcf6JGyjG9IugYjqeSa7NV+1OzKGkHALEHj6Vx5tiqf1hRw9TmVk9VZ3tqt3s9OlzuweFUYaqxm2Gt+JoLy6utS8V+ItamuiBi5vWEEYGcBI1wqjk9s8\\/SuMtPibrfwY+LVv8TrG3tLib4Y2154giiukV0vGS1nVrf+8pkRnUMpBXOeRw3ca\\/exaNa7pP4uI043O1dn+zN\\/wT01j9rhbiXV1uNG8J6kTHf3qs0cs8LrtaO3PXeVON4xsHOc4B+o4PwuZ4jOKOIwkXKrzRtZbJNa6WSSXXY83PJYeODlGvK0PXfy9WfrBFxkZJxxzTqp6Fo8WgaRa2UCpHBZxLBEighURRhQMkngADknpVyv74PwkKKKKACiiigArwf9vD4fyeIvhrb6pbruk0mba\\/b5JMAHPsygY\\/2ye1e8Vn+KtBt\\/FPh67027Xdb30TQyAehGP0614\\/EGUwzPLq2Bn9uLS8nun8mkdmX4x4XEwxC+y7\\/wCf4H54+FdTF3pwhbIYZHPb\\/P8ASpNW00XUXlttLDp7UfEbwndfCn4iX2l3K7WtJShI6N3BHsy4I+tWba9j1KASKeVHIFf5\\/wDEmSzcp4WurTg2reh+\\/YHERlGNWm\\/dlqfNH7WP7M914zmt\\/EHh+b+y\\/FGlrut7qPIZgMEo2DhlPdT+HNef\\/C79qKO31WLw\\/wCNoZfDfiMHZCZm\\/c3+O8UnAb\\/dPIr7M1PT01KIq3Bx3714j8ff2XdJ+KekSWuoWa3Fu\\/zMQo3oezKfXjsf\\/r+FgMyoTpRyzOYvlhpCa+KPl5ryfyaOqth5xl7bDPfdPZmnbajDfxbo5Y5Aw3Yz1pPsMc3yMqsuclSMg1852\\/wG8efBdWt\\/Cvi5tQsVYLHZa8Hm8pQR92VSDjGQAQcccmukg+Kvj7So1WTw3pt2cYd49U8vHuFZD+We\\/rXRWyeUNcJXhUj0bfK\\/mpW19GzOOIi9KkWn9\\/5HtX9jw7QwjQbT0AGBT\\/LSNdu5V+g6V4hcfHDxezKV8Mw88FX1ZY\\/\\/AGmazYviX471eeGPUk0\\/w7C6lJnt0a5bJJwyyMQqkZHVe1duFyfE13arOK\\/7fj+jb\\/AmVaEfgT+5nt2q61pmipJLeXK28UIyZLg+Wh9wW6\\/h9M+m9+y74V1T9sT4k3Gg+DrW4tdF063e41HxJeWsi2dt1CRRxkAyyO\\/QFkAVXYbwuK84+EfwWHxB8TaXpGnw3XiDxBq06RxTXbGeWRj\\/ABFj91VUFieAFBJ4Bx+tv7NH7Pukfs4\\/C208O6bHC0isZ7y5jj8v7XO33nI6+gAJ4AFfr3hb4e4bNcZOviKd6NPdu\\/vSt8KtZ6aN\\/LufJ8U59PB0VTpy\\/eS28l3\\/AMjx\\/wCEn\\/BLLwP4U1Rr\\/wAUXeoeNbjKNFFfDybeJhySY4z847bWJXGQQetfTVjpkenW0UMKxxQwqFjjRAqoo6AAdB9KnVdgpa\\/qzKshy\\/Lafs8DSjBdbLV+r3fzZ+UYvHYjFS5q83L1\\/RdAooor1jkCiiigAooooAKCM0UUAfP\\/AO2v8Bf+E40BvEljG0moabDsukUf623Us24f7SbifcdelfGGi+Orey8TXOm\\/aI\\/t2nlfOhHUo3Ib8f0II7Gv1Nmj82JlI3Bhgg96+L\\/2xv2EZNN8YzfELwhCht44WbVNMRVBSMZd5Ij97A5O0HjJABXAX8P8UPDt5hzZpgV+8S1S6tdfPzPvuE+JI4f\\/AGTEv3ejfTy\\/yPNba8j1SEMp2Nnseo\\/GjY8MbbuV5GcVyWm6nJbRAb96qc7l7fh+daMPiIs3Mu7IJAxnIr+S8wwtOo7YmPLL+tz9XpSa1g7op+JvClrq4y8fze2a4PWPhhGzttUenFemSavEy\\/MvzY5rPudRhMZO3cfSvnZYWjRleNRWOnmct0eLa\\/8ACqRW83zGVQeVPIYfQ\\/05rO8QWkXhrQZZLhlMccZYg84AH\\/1q9c18wGBpGVVX19O39ai+FH7Kmp\\/tbfEJvDNlcNpljFD9o1K+MYk+yQk7VIUkBmY5Crzkg5wAa+g4ewOIzjGQy\\/AxdSUn8l8\\/Lr2PPzCvTwtCWIquyX9WPpf\\/AIIw\\/Afw\\/on7Lnh\\/4gLA9x4h8UNfsbib\\/l3gF9cRqsa9FLKgJJG7kLwBivtADFcX8Afgdof7OXwp0fwd4bhnh0fR0dY\\/Ok8ySR3dpJJGbuzyO7nGAC2AFUBR2lf6H5DlsMvwFLCRio8sVe381vefnd3dz+fMdipYivOtJt3fXt0QUUUV65yBRRRQAUUUUAFFFFABRRRQAU2VN4p1FAHhnx1\\/YW8N\\/FeW41LSZG8MeIJRu+0Wyhra4f5RmWHpnCkbkKn5iTuwAPlL4nfssfEz4V61JHJ4Wu\\/Emnq6pFqGiobsSsy5OYUzMmMclk2jjDHIr9IKYYcsT61+f8SeGmSZw3Uq0+Sb3lGyb9U00\\/z8z6LK+KMdgkoRlzR7Pp6dUfkZqWta1o1+8Nzp+oI6sw8qe0aNk57\\/ACqRjnrz9TW1oWieLPGFlJNpXhXxJqqQthzZaXPOFPplFPNfq06FujEU0wbvvc\\/WvziX0d8onV56tebXZJL8f+AfRS8RMVy2jSSfqz89fhH+wh8Q\\/jDet\\/wkGnN4F0eNI5Ybq88ua6uyWBIWBXLIVXOfNCEHaNp+Yj7a+CHwI0D4B+B7fQ9DtmWNCJbm6lbdcX8+AGmlYAbmPoAFUYChVAA7JYttOr9V4V4Dyfh+FsBT961nJ6yt27JeiR8pmufYzMH+\\/lp2W3\\/B+YUUUV9keMFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAf\\/2Q==";

    /**
     * The handlers compare these with m_radioGroup.getSelectedToggle() by identity (==), not by
     * label.
     */
    RadioButton m_radioButtonImage = null;
    RadioButton m_radioButtonText= null;

    /**
     * Turns a malformed URL into a printed stack trace and a null result, so the caller gets no
     * checked exception.
     */
    protected URL stringToURL(String strURL)
    {
        try
        {
            return new URL(strURL);
        } 
        catch (MalformedURLException e) 
        {          
            e.printStackTrace();
        }        
        return null;
    }
    /**
     * Opens a connection with form-encoded and JSON-accept headers, reads the whole body into
     * memory in 1 KiB chunks and decodes it as UTF-8. For example, a 2500-byte body comes in reads
     * of 1024, 1024 and 452 bytes before read returns -1. Any IOException, including the one
     * HttpURLConnection raises from getInputStream for an error status such as 404, is logged at
     * SEVERE and gives null. Every caller treats null as a connection failure and shows an alert.
     */
    protected String GetHttpData(String urlToDownload, int iConnectionTimeout) 
    {                
        URL url = stringToURL(urlToDownload);
        URLConnection connection = null;
        ByteArrayOutputStream output = null;
        int total = 0;
        try 
        {
            // No request method is set, so for an HTTP URL the connection uses its default, GET.
            connection = url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");
            // Only the connect phase is bounded; a server that accepts the connection and then
            // stalls is read without a limit.
            connection.setConnectTimeout(iConnectionTimeout);
            connection.connect();
            connection.getContentLength();            
            output = new ByteArrayOutputStream();
            // This is where an HTTP error status surfaces as an IOException, so a failed request
            // ends in the catch below and never returns a partial body.
            InputStream input = new BufferedInputStream(connection.getInputStream());            
            byte data[] = new byte[1024];
            int count;
            // read may return fewer than 1024 bytes, so only the first count bytes of the buffer
            // are copied each time; -1 marks the end of the stream.
            while ((count = input.read(data)) != -1) 
            {                
                total += count;                                
                output.write(data, 0, count);                 
            }            
            input.close();
            // The bytes are decoded as UTF-8, the same on every machine.
            String strJson = new String(output.toByteArray(), 0, output.size(), StandardCharsets.UTF_8);
            return strJson;
        }
        catch (IOException ex) 
        {
            // After logging, control falls through to return null.
            Logger.getLogger(CAdvertise_View.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    /**
     * POSTs one JSON object and returns the response body for status 200 or 201. It returns null
     * on a malformed URL, an I/O failure or any other status.
     */
    private String sendPost(String strURL, int iConnectionTimeout,String strUUID ,String strImage , String strVersion , String strShopCode , String strFormat)
    {
        // Stays null unless the success branch finishes, so every failure path below returns null.
        String strRet = null;
        StringBuilder response = null;
        BufferedReader in = null;
        try {

            // A malformed strURL throws here and is caught further down, before any connection is
            // made.
            URL url = new URL(strURL);
            
            // The cast assumes an http or https URL, the only kind for which openConnection
            // returns an HttpURLConnection.
            HttpURLConnection httpClient = (HttpURLConnection) url.openConnection();           
            httpClient.setRequestMethod("POST");
            httpClient.setRequestProperty("User-Agent", "Mozilla/5.0");
            httpClient.setRequestProperty("Content-Type", "application/json");
            httpClient.setRequestProperty("Accept", "application/json");
            // Limits only connecting. Sending the body and waiting for the reply have no timeout
            // set here.
            httpClient.setConnectTimeout(iConnectionTimeout);

            // Values are escaped so that quotes or backslashes keep the JSON valid.
            String postJsonData;        
            // A non-empty shop code selects the full body with VENDOR_MAC, SHOPID and FORMAT. An
            // empty code sends only CLSID, IMAGE and VERSION. strShopCode must not be null,
            // because length() is called on it.
            if (0<strShopCode.length())
            {
                // Keys are written in this fixed order. For example, strUUID "abc", shop code
                // "5555", version "100" and format "IMAGE" give
                // {"CLSID":"abc","VENDOR_MAC":"<mac>","IMAGE":"<data>","SHOPID":"5555","VERSION":"100","FORMAT":"IMAGE"}.
                // A message such as He said "hi" is written as He said \"hi\".
                postJsonData = "{"
                                    + "\"CLSID\":\""+JSONObject.escape(strUUID)+"\","
                                    + "\"VENDOR_MAC\":\""+JSONObject.escape(m_mac_address)+"\","
                                    + "\"IMAGE\":\""+JSONObject.escape(strImage)+"\","
                                    + "\"SHOPID\":\""+JSONObject.escape(strShopCode)+"\","
                                    + "\"VERSION\":\""+JSONObject.escape(strVersion)+"\","
                                    + "\"FORMAT\":\""+JSONObject.escape(strFormat)+"\""
                                + "}";   
            }
            else
            {
                // With an empty shop code, VENDOR_MAC, SHOPID and FORMAT are left out. Any format
                // or message text the caller passes is then not sent.
                postJsonData = "{"
                                    + "\"CLSID\":\""+JSONObject.escape(strUUID)+"\","                                                                        
                                    + "\"IMAGE\":\""+JSONObject.escape(strImage)+"\","
                                    + "\"VERSION\":\""+JSONObject.escape(strVersion)+"\""
                                + "}";   
            }
            // Must be set before getOutputStream; HttpURLConnection refuses to give an output
            // stream while doOutput is false.
            httpClient.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(httpClient.getOutputStream());
            // The body is sent as UTF-8 and its byte length is used, not its character count. For
            // example, "é" is one character but two bytes.
            byte[] postData = postJsonData.getBytes(StandardCharsets.UTF_8);
            wr.write(postData, 0, postData.length);
            wr.flush();
            // Closing the stream finishes the body. The request completes and the status is read
            // by getResponseCode below.
            wr.close();

            int responseCode = httpClient.getResponseCode();
            // Only 200 and 201 count as success; every other status goes to the else branch and
            // becomes a null result.
            if (httpClient.getResponseCode() == 201 || httpClient.getResponseCode() == 200) 
            {
                in = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
                // readLine drops line terminators, so a reply spread over several lines is joined
                // into one string. The reader uses the platform default charset, while GetHttpData
                // decodes as UTF-8.
                response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                strRet = response.toString();
                httpClient.disconnect();
            } 
            else 
            {
                // Logs the URL, the whole request body and the status to standard output before
                // failing. The body can be large when it carries a Base64 image.
                System.out.println("nSending 'POST' request to URL : " + url);
                System.out.println("Post Data : " + postJsonData);
                System.out.println("Response Code : " + responseCode);
                httpClient.disconnect();
                // Caught by the IOException handler below, so the caller sees null and not an
                // exception.
                throw new IOException("Failed : HTTP error code : " + httpClient.getResponseCode());
            }

        } catch (MalformedURLException e) {

            // Printed only. strRet is still null, so null is returned.
            e.printStackTrace();

        } catch (IOException e) {

            // Covers write, read and status failures, and the error-status exception thrown above;
            // each gives null.
            e.printStackTrace();

        } 
        return strRet;
     } 
    /**
     * Returns the tab, which already holds the grid as its content, for the caller to add to a
     * TabPane.
     */
    public Tab asParent() {
        return m_tabview;
    }   
    // Reads the whole file and returns its content as a Base64 string.
    static String encodeFileToBase64Binary(File file) throws Exception{

        // Opening or reading the file can fail; the exception propagates to the handler that
        // called this method.
        FileInputStream fileInputStreamReader = new FileInputStream(file);
        // The buffer is sized from file.length(), cast to int, and filled by one read call.
        byte[] bytes = new byte[(int)file.length()];
        fileInputStreamReader.read(bytes);
        fileInputStreamReader.close();
        // Commons Codec encodes without line breaks. Every 3 input bytes become 4 characters, so a
        // 10-byte file gives 16 characters ending in "==".
        return new String(Base64.encodeBase64(bytes));
     
    }

    /**
     * strSverType is accepted but not stored. The three create calls run in order: pane, then
     * controls, then handlers.
     */
    public CAdvertise_View(String strTabName,String  StrMAC_address,
    String strSverType,String strServerURL,String strShopID)
    {    
        // Must come before createAndConfigurePane, which calls setContent on this tab.
        m_tabview = new Tab(strTabName);
        m_mac_address = StrMAC_address;
        m_strhttpbase = strServerURL;
        // Must be set before createAndLayoutControls copies it into the code field.
        mstrShopID = strShopID;
        // Creates the grid that the next call adds controls to.
        createAndConfigurePane();
        createAndLayoutControls();
        // Last, because it attaches handlers to the buttons, table and selection model created
        // just before.
        createEventControls();
    }
    /**
     * Reads a stream to its end in 1 KiB chunks, decoding each chunk with the platform default
     * charset. A null stream gives "". An IOException is printed and whatever text was read so far
     * is returned.
     */
    private String GetJsonData(BufferedInputStream result)
    {
        String strJson = "";
        byte[] contents = new byte[1024];
        if (null!=result)
        {
            int bytesRead=0;                    
            try
            {                    
                while((bytesRead = result.read(contents)) != -1) 
                {
                    // Each chunk builds a new String by concatenation, so the work grows with the
                    // number of chunks.
                    strJson = strJson + new String(contents, 0, bytesRead);
                }
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }                    
        } 
        return strJson;
    }
    /**
     * Reloads the table for the shop code in the code field. It is called by the Get button and
     * after every successful add, update or delete. The table is cleared first, so the table stays
     * empty after an empty code, a failed request or a reply that will not parse. Each element of
     * the reply's ADVERTISE array becomes one Advertise row built from CLSID, ADVERTISE_SHOPID,
     * ADVERTISE_VERSION and ADVERTISE_TYPE.
     */
    private void UpdateTable() 
    {
        String strShopCode = null;
        // Clearing also empties the table selection. The selection listener sees that change,
        // finds no selected item and does nothing.
        m_table_Advertise.getItems().clear();
        // No request is made without a code. The shared alert is shown with show(), which returns
        // at once rather than waiting.
        if (m_codeTextField.getText().isEmpty())
        { 
            m_Alrt.setAlertType(Alert.AlertType.CONFIRMATION);
            m_Alrt.setContentText("Please provide Product Code.");
            m_Alrt.show();                    
        }
        else 
        {
            strShopCode = m_codeTextField.getText();
            // The code is placed into the path as typed, with no URL encoding. For example, code
            // 5555 gives a path ending in :CITY:5555:VERSIONS.
            String strData = GetHttpData(m_strhttpbase+"/api/example/radios/id/ONLINESHOP:YOUR_APP_UUID:ADVERTISE:Country:CITY:"+strShopCode+":VERSIONS",CONN_WAIT_TIME);
            // Null means GetHttpData failed to connect, got an error status or hit an I/O error.
            if (null==strData)
            {
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Server Update");
                alert.setHeaderText("Error Please check your Internet Connection.");
                alert.setContentText("Fail to updating data on server!");

                // showAndWait blocks until the user closes the dialog. The OK branch is empty, so
                // the dialog only informs.
                alert.showAndWait().ifPresent(rs -> 
                {
                    if (rs == ButtonType.OK) 
                    {
                    }
                });
            }
            else
            {
                try 
                {
                    JSONParser jsonURLParser = new JSONParser();
                    // If the reply is not a JSON object, the cast throws and the catch below logs
                    // it.
                    JSONObject joURL = (JSONObject) jsonURLParser.parse(strData); 
                    JSONObject json_Object = null;
                    // A missing ADVERTISE key makes this null. The NullPointerException from
                    // size() then lands in the catch below and the table stays empty.
                    JSONArray URLParserArray = (JSONArray) joURL.get("ADVERTISE");  
                    // The array size is read once, before the loop starts.
                    for (int i = 0, size = URLParserArray.size(); i < size; i++) 
                    {                                                                                                                          		
                        json_Object = (JSONObject) URLParserArray.get(i);                            
                        // A missing field makes toString throw. The loop stops there, and rows
                        // added before that element stay in the table.
                        Advertise obj_Advertise = new Advertise(json_Object.get("CLSID").toString(), 
                        json_Object.get("ADVERTISE_SHOPID").toString(), 
                        json_Object.get("ADVERTISE_VERSION").toString(),json_Object.get("ADVERTISE_TYPE").toString());
                        m_table_Advertise.getItems().add(obj_Advertise);
                    }
                } 
                catch (Exception ex) 
                {
                    // Any parse, cast or missing-field error ends here and is logged under the
                    // IxneLor class logger.
                    Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
                }                        
            }                    
        }
    }
    
    /**
     * Installs the handlers for the four buttons and for row selection. It depends on
     * createAndLayoutControls having created every control it references. Each handler makes its
     * network call directly inside the event callback.
     */
    private void createEventControls() 
    {
            // Load the advertise list from the server.
            m_jsonopenButton.setOnAction(new EventHandler<ActionEvent>() 
            {
                @Override
                public void handle(ActionEvent e) 
                {
                   // Reloads the list for the current code; see UpdateTable for the empty-code and
                   // failure cases.
                   UpdateTable();                                        
                }
            });
            // A raw selection model, so the typed list below is an unchecked view of the same
            // selection.
            TableView.TableViewSelectionModel selectionModel = m_table_Advertise.getSelectionModel();
            ObservableList<Advertise> selectedItems = selectionModel.getSelectedItems();
            // Fires on every selection change, including the clear that UpdateTable triggers. On
            // each change with a selected row, it fetches that record's content and shows it.
            selectedItems.addListener(new ListChangeListener<Advertise>() 
            {                    

                @Override
                public void onChanged(ListChangeListener.Change<? extends Advertise> change) 
                {
                    // Skips changes that leave nothing selected, such as clearing the table.
                    if (m_table_Advertise.getSelectionModel().getSelectedItem() != null) 
                    {
                        String strJsonData;
                        Advertise selectedAdvertise = (Advertise) m_table_Advertise.getSelectionModel().getSelectedItem();
                        // The record's UUID forms part of the request path. The rest of the path
                        // is fixed and does not use the code field.
                        strJsonData = GetHttpData(m_strhttpbase+"/api/example/radios/id/ONLINESHOP:"+selectedAdvertise.getUUID()+":ADVERTISE:Country:CITY:SHOPID:JAVA_IMAGE_UUID",CONN_WAIT_TIME);
                        
                        if (null==strJsonData)
                        {
                           Alert alert = new Alert(Alert.AlertType.INFORMATION);
                           alert.setTitle("Server Update");
                           alert.setHeaderText("Error Please check your Internet Connection.");
                           alert.setContentText("Fail to updating data on server!");

                           alert.showAndWait().ifPresent(rs -> 
                           {
                               if (rs == ButtonType.OK) 
                               {
                               }
                           });
                        }                        
                        else
                        {
                            try
                            {
                               JSONParser parser = new JSONParser();
                               JSONObject jsonObject = (JSONObject) parser.parse(strJsonData);
                               Image temp_Image;	                           
                               // The ADVERTISE value is Base64-decoded. Decoding is lenient about
                               // characters outside the Base64 alphabet, so a text advertise also
                               // yields bytes, which then fail to load as an image below.
                               byte[] valueDecoded= Base64.decodeBase64((String)jsonObject.get("ADVERTISE"));
                               if (valueDecoded!=null)
                               {
                                   InputStream targetStream = new ByteArrayInputStream(valueDecoded);
                                   // Image built from a stream loads at once, so isError is
                                   // already set when checked on the next line.
                                   temp_Image = new Image(targetStream);
                                   if (!temp_Image.isError())
                                   {
                                       // The image branch clears the message field and selects
                                       // Image, so a following Update re-uploads an image.
                                       m_imageView.setImage(temp_Image);
                                       m_messageTextField.setText("");
                                       m_radioGroup.selectToggle(m_radioButtonImage);
                                   }
                                   else
                                   {
                                       // Not an image, so the advertise is a text message.
                                       m_messageTextField.setText((String)jsonObject.get("ADVERTISE"));
                                       // Selecting Text makes a following Update send this
                                       // message. The image view keeps whatever picture it showed
                                       // before.
                                       m_radioGroup.selectToggle(m_radioButtonText);
                                   }    
                               }
                           } 
                           catch (Exception ex) 
                           {
                               // Parse or cast errors, or a missing ADVERTISE key, are logged and
                               // leave the view as it was.
                               Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
                           }                        
                        }						            
                    }
                }
            });
            
            // Adds a new record under a fresh random UUID. With Image selected it uploads a chosen
            // JPEG; otherwise it sends the message text. Each successful add reloads the table.
            m_addnewImageButton.setOnAction(new EventHandler<ActionEvent>() 
            {
                @Override
                public void handle(ActionEvent e) 
                {                    
                    // The filters are cleared before being added, so repeated clicks do not pile
                    // up duplicate filters.
                    m_fileChooser.getExtensionFilters().clear();
                    m_fileChooser.getExtensionFilters().addAll(
                        new FileChooser.ExtensionFilter("JSON Files", "*.jpeg"),
                        new FileChooser.ExtensionFilter("JSON Files", "*.jpg")
                    );           
                    
                    // A code is required before anything is sent, as in UpdateTable.
                    if (m_codeTextField.getText().isEmpty())
                    { 
                        m_Alrt.setAlertType(Alert.AlertType.CONFIRMATION);
                        m_Alrt.setContentText("Please provide Product Code.");
                        m_Alrt.show();
                    }
                    else
                    {
                        String strShopCode = m_codeTextField.getText();
                        String strBase64;
                        // The cast is safe because the group holds only RadioButtons. The identity
                        // test picks the image path.
                        RadioButton selectedRadioButton = (RadioButton) m_radioGroup.getSelectedToggle();
                        if(m_radioButtonImage==selectedRadioButton)
                        {
                            // Returns null when the user cancels, and then nothing is uploaded and
                            // no alert is shown.
                            File file = RetentionFileChooser.showOpenDialog(RetentionFileChooser.FilterMode.JPEG_FILES); 
                            if (file != null) 
                            {
                                String fileName;
                                try 
                                {
                                    fileName = file.toString();
                                    // The file is opened once here to preview it and read again
                                    // below for encoding. The stream can be closed right after the
                                    // Image is built because that constructor loads the whole
                                    // image.
                                    InputStream stream = new FileInputStream(fileName);
                                    Image image = new Image(stream);
                                    stream.close();
                                    m_imageView.setImage(image);
                                    //add new image and text to the list.
                                    UUID uuid = UUID.randomUUID();                            
                                    // The whole file is encoded, so the POST body grows by about
                                    // 4/3 of the file size.
                                    strBase64 = encodeFileToBase64Binary(file);
                                    // A new record always starts at version "100". The code is
                                    // non-empty here, so sendPost sends the full body with FORMAT
                                    // "IMAGE".
                                    String strPost  = sendPost(m_strhttpbase+"/api/example/user",CONN_WAIT_TIME,uuid.toString(),strBase64,"100",strShopCode,"IMAGE");
                                    // Null covers every sendPost failure: a bad URL, no
                                    // connection, an I/O error or a status other than 200 or 201.
                                    if(null==strPost)
                                    {                                    
                                        Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                        alert.setTitle("Server Update");
                                        alert.setHeaderText("Error Please check your Internet Connection.");
                                        alert.setContentText("Fail to updating data on server!");

                                        alert.showAndWait().ifPresent(rs -> 
                                        {
                                            if (rs == ButtonType.OK) 
                                            {
                                            }
                                        });
                                    }
                                    else
                                    {
                                        JSONParser jsonURLParser = new JSONParser();
                                        try 
                                        {
                                            JSONObject joURL = (JSONObject) jsonURLParser.parse(strPost);
                                            // The reply counts as success when the value ends in
                                            // "1": "1" passes and "0" does not. A missing key
                                            // gives null, and the exception from endsWith is
                                            // caught by the outer catch for this image path.
                                            String status = (String)joURL.get("ADD_ADVERTISE");                                                    
                                            if(status.endsWith("1"))
                                            {
                                                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                                alert.setTitle("Server Update");
                                                alert.setHeaderText("Internet Connection OK.");
                                                alert.setContentText("Data updated on server!");

                                                alert.showAndWait().ifPresent(rs -> 
                                                {
                                                    if (rs == ButtonType.OK) 
                                                    {
                                                    }
                                                });
                                                // update screen.
                                                UpdateTable();
                                            }
                                            else
                                            {
                                                Alert alert = new Alert(Alert.AlertType.ERROR);
                                                alert.setTitle("Server Update");
                                                alert.setHeaderText("Updating data to server failed.");
                                                alert.setContentText("Please report error to application provider.");
                                                alert.showAndWait().ifPresent(rs -> 
                                                {
                                                    if (rs == ButtonType.OK) 
                                                    {
                                                    }
                                                });
                                            }
                                        } 
                                        catch (ParseException ex) 
                                        {
                                            // Only a reply that is not valid JSON reaches this; it
                                            // is logged and no alert is shown.
                                            Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                    }                                                    
                                }
                                catch (Exception ex)
                                {
                                    // Catches file, encoding and null-status errors from this
                                    // image path and logs them without an alert.
                                    Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }    
                        }
                        else
                        {
                            // add message to server.
                            UUID uuid = UUID.randomUUID();
                            // In the text path the code field's text goes in the IMAGE field and
                            // the message text goes in FORMAT, with version "100" and a new UUID.
                            String strPost  = sendPost(m_strhttpbase+"/api/example/user",CONN_WAIT_TIME,uuid.toString(),m_codeTextField.getText(),"100",strShopCode,m_messageTextField.getText());
                            // The same null check and alerts as the image path follow.
                            if(null==strPost)
                            {                                    
                                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                alert.setTitle("Server Update");
                                alert.setHeaderText("Error Please check your Internet Connection.");
                                alert.setContentText("Fail to updating data on server!");

                                alert.showAndWait().ifPresent(rs -> 
                                {
                                    if (rs == ButtonType.OK) 
                                    {
                                    }
                                });
                            }
                            else
                            {
                                JSONParser jsonURLParser = new JSONParser();
                                try 
                                {
                                    JSONObject joURL = (JSONObject) jsonURLParser.parse(strPost);
                                    String status = (String)joURL.get("ADD_ADVERTISE");                                                    
                                    // The same ends-with-"1" success rule as the image path.
                                    if(status.endsWith("1"))
                                    {
                                        Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                        alert.setTitle("Server Update");
                                        alert.setHeaderText("Internet Connection OK.");
                                        alert.setContentText("Data updated on server!");

                                        alert.showAndWait().ifPresent(rs -> 
                                        {
                                            if (rs == ButtonType.OK) 
                                            {
                                            }
                                        });
                                        // update screen.
                                        UpdateTable();
                                    }
                                    else
                                    {
                                        Alert alert = new Alert(Alert.AlertType.ERROR);
                                        alert.setTitle("Server Update");
                                        alert.setHeaderText("Updating data to server failed.");
                                        alert.setContentText("Please report error to application provider.");
                                        alert.showAndWait().ifPresent(rs -> 
                                        {
                                            if (rs == ButtonType.OK) 
                                            {
                                            }
                                        });
                                    }
                                } 
                                catch (ParseException ex) 
                                {
                                    // Only a reply that is not valid JSON reaches this; it is
                                    // logged and no alert is shown.
                                    Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }

                        
                    }
                                            			                        
                }                    
            });              

            // Sends a delete for the selected record by reusing sendPost with FORMAT "DELETE_REC",
            // then reloads the table on success.
            m_jsondeleteButton.setOnAction(new EventHandler<ActionEvent>() 
            {
                @Override
                public void handle(ActionEvent e) 
                {										
                    //delete record from server.
                    Advertise selectedAdvertise = (Advertise) m_table_Advertise.getSelectionModel().getSelectedItem();
                    // With no row selected, the click does nothing and shows no alert.
                    if (selectedAdvertise == null)
                    {
                        return;
                    }
                    // The code field's text fills both the IMAGE and SHOPID fields, and the
                    // version is fixed at "200". If the code field is empty, sendPost sends the
                    // short body, which has no FORMAT field.
                    String strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,selectedAdvertise.getUUID(),m_codeTextField.getText(),
                    "200",m_codeTextField.getText(),"DELETE_REC");
                    if(null==strPost)
                    {                                    
                        Alert alert = new Alert(Alert.AlertType.INFORMATION);
                        alert.setTitle("Server Update");
                        alert.setHeaderText("Error Please check your Internet Connection.");
                        alert.setContentText("Fail to updating data on server!");

                        alert.showAndWait().ifPresent(rs -> 
                        {
                            if (rs == ButtonType.OK) 
                            {
                            }
                        });
                    }
                    else
                    {
                        JSONParser jsonURLParser = new JSONParser();
                        try 
                        {
                            JSONObject joURL = (JSONObject) jsonURLParser.parse(strPost);
                            // A delete reply is judged by the same ADD_ADVERTISE value and
                            // ends-with-"1" rule as an add.
                            String status = (String)joURL.get("ADD_ADVERTISE");                                                    
                            if(status.endsWith("1"))
                            {
                                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                alert.setTitle("Server Update");
                                alert.setHeaderText("Internet Connection OK.");
                                alert.setContentText("Data updated on server!");

                                alert.showAndWait().ifPresent(rs -> 
                                {
                                    if (rs == ButtonType.OK) 
                                    {
                                    }
                                });
                                // update screen.
                                UpdateTable();
                            }
                            else
                            {
                                Alert alert = new Alert(Alert.AlertType.ERROR);
                                alert.setTitle("Server Update");
                                alert.setHeaderText("Updating data to server failed.");
                                alert.setContentText("Please report error to application provider.");
                                alert.showAndWait().ifPresent(rs -> 
                                {
                                    if (rs == ButtonType.OK) 
                                    {
                                    }
                                });
                            }
                        } 
                        catch (ParseException ex) 
                        {
                            // Only a reply that is not valid JSON reaches this; it is logged and
                            // no alert is shown.
                            Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }                    
            });              

            // Replaces the content of the selected record under its existing UUID and switches its
            // version between "100" and "200". The whole body is wrapped in one try, so file and
            // network errors are logged without an alert. With no row selected, the user is asked
            // to select one.
            m_imageUpdateButton.setOnAction(new EventHandler<ActionEvent>() 
            {
                @Override
                public void handle(ActionEvent e) 
                {                                      
                    try 
                    {
                        // strPost starts as null. If the file dialog is cancelled, it stays null
                        // and the connection-error alert below is shown.
                        String strBase64, strPost = null;
                        Advertise selectedAdvertise = (Advertise) m_table_Advertise.getSelectionModel().getSelectedItem();
                        if (selectedAdvertise!=null)
                        {
                            RadioButton selectedRadioButton = (RadioButton) m_radioGroup.getSelectedToggle();
                            if(m_radioButtonImage == selectedRadioButton)
                            {
                                // The dialog opens before the filters below are reset, and its
                                // result alone decides whether an upload happens.
                                File file = RetentionFileChooser.showOpenDialog(RetentionFileChooser.FilterMode.JPEG_FILES); 
                                String fileName;
                                m_fileChooser.getExtensionFilters().clear();
                                m_fileChooser.getExtensionFilters().addAll(
                                    new FileChooser.ExtensionFilter("JSON Files", "*.jpeg"),
                                    new FileChooser.ExtensionFilter("JSON Files", "*.jpg")
                                );           

                                if (file != null) 
                                {
                                    fileName = file.toString();
                                    InputStream stream = new FileInputStream(fileName);
                                    Image image = new Image(stream);
                                    stream.close();
                                    m_imageView.setImage(image);
                                    strBase64 = encodeFileToBase64Binary(file);
                                    
                                    // The version toggles between 100 and 200 on each update.
                                    if (selectedAdvertise.getADVERTISE_VERSION().endsWith("100"))
                                    {
                                        // Version "100" goes to "200" on this branch. The one
                                        // after it turns "200" back into "100".
                                        strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,
                                        selectedAdvertise.getUUID(),strBase64,"200",m_codeTextField.getText(),"IMAGE");
                                    }
                                    else if (selectedAdvertise.getADVERTISE_VERSION().endsWith("200"))
                                    {
                                        strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,
                                        selectedAdvertise.getUUID(),strBase64,"100",m_codeTextField.getText(),"IMAGE");
                                    }
                                    else
                                    {
                                        // Any other version, for example "300", is sent as "100".
                                        strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,
                                        selectedAdvertise.getUUID(),strBase64,"100",m_codeTextField.getText(),"IMAGE");
                                    }
                                }						
                            }
                            else
                            {
                                // In the text path IMAGE is sent empty and the message text goes
                                // in FORMAT. The version switches the same way as in the image
                                // path.
                                if (selectedAdvertise.getADVERTISE_VERSION().endsWith("100"))
                                {
                                    strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,
                                    selectedAdvertise.getUUID(),"","200",m_codeTextField.getText(),m_messageTextField.getText());        
                                }
                                else if (selectedAdvertise.getADVERTISE_VERSION().endsWith("200"))
                                {
                                    strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,
                                    selectedAdvertise.getUUID(),"","100",m_codeTextField.getText(),m_messageTextField.getText());        
                                }
                                else
                                {
                                    // The fallback again sends "100" for a version that ends in
                                    // neither "100" nor "200".
                                    strPost  = sendPost(m_strhttpbase+"//api//example////user",CONN_WAIT_TIME,
                                    selectedAdvertise.getUUID(),"","100",m_codeTextField.getText(),m_messageTextField.getText());        
                                }

                            }

                            
                            // Null here means either sendPost failed or no file was chosen. Both
                            // show the same connection-error alert.
                            if(null==strPost)
                            {                                    
                                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                alert.setTitle("Server Update");
                                alert.setHeaderText("Error Please check your Internet Connection.");
                                alert.setContentText("Fail to updating data on server!");

                                alert.showAndWait().ifPresent(rs -> 
                                {
                                    if (rs == ButtonType.OK) 
                                    {
                                    }
                                });
                            }
                            else
                            {
                                JSONParser jsonURLParser = new JSONParser();
                                try 
                                {
                                    JSONObject joURL = (JSONObject) jsonURLParser.parse(strPost);
                                    String status = (String)joURL.get("ADD_ADVERTISE");                                                    
                                    // A missing ADD_ADVERTISE key throws here, and the outer catch
                                    // logs it without an alert.
                                    if(status.endsWith("1"))
                                    {
                                        Alert alert = new Alert(Alert.AlertType.INFORMATION);
                                        alert.setTitle("Server Update");
                                        alert.setHeaderText("Internet Connection OK.");
                                        alert.setContentText("Data updated on server!");

                                        alert.showAndWait().ifPresent(rs -> 
                                        {
                                            if (rs == ButtonType.OK) 
                                            {
                                            }
                                        });
                                        // update screen.
                                        UpdateTable();
                                    }
                                    else
                                    {
                                        Alert alert = new Alert(Alert.AlertType.ERROR);
                                        alert.setTitle("Server Update");
                                        alert.setHeaderText("Updating data to server failed.");
                                        alert.setContentText("Please report error to application provider.");
                                        alert.showAndWait().ifPresent(rs -> 
                                        {
                                            if (rs == ButtonType.OK) 
                                            {
                                            }
                                        });
                                    }
                                } 
                                catch (ParseException ex) 
                                {
                                    // Only a reply that is not valid JSON reaches this; it is
                                    // logged and no alert is shown.
                                    Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                        else
                        {
                            // Reached only when no table row is selected at the time of the click.
                            Alert alert = new Alert(Alert.AlertType.INFORMATION);
                            alert.setTitle("Server Update");
                            alert.setHeaderText("Error ");
                            alert.setContentText("Please select row!");
                            alert.showAndWait().ifPresent(rs -> 
                            {
                                if (rs == ButtonType.OK) 
                                {
                                }
                            });                            
                        }
                    }
                    catch (Exception ex) 
                    {
                        // Catches file errors and any runtime error in the update path; they are
                        // logged only.
                        Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }                    
            });                
            
    }
    
    /**
     * Creates every control, loads the default picture and places everything on the grid. It must
     * run after createAndConfigurePane, because view is used here, and before createEventControls,
     * which attaches handlers to these controls.
     */
    private void createAndLayoutControls() {
        m_table_Advertise = new TableView();        
        m_fileChooser = new FileChooser();
        m_codeTextField = new TextField();
        m_messageTextField = new TextField();
        m_messageTextField.setText("Welcome to Online Shop!");
        // The code field starts with the shop ID given to the constructor, so Get works without
        // typing.
        m_codeTextField.setText(mstrShopID);

        // PropertyValueFactory looks up a property method or getter by name at run time. "UUID"
        // reads getUUID and "ADVERTISE_VERSION" reads getADVERTISE_VERSION on each Advertise, and
        // a name with no match shows an empty cell.
        TableColumn AdvertiseUUIDCol = new TableColumn("UUID");
        AdvertiseUUIDCol.setCellValueFactory(new PropertyValueFactory("UUID"));
        TableColumn AdvertiseShopIDCol = new TableColumn("SHOPID");
        AdvertiseShopIDCol.setCellValueFactory(new PropertyValueFactory("SHOPID"));
        TableColumn AdvertiseVERSIONCol = new TableColumn("VERSION");
        AdvertiseVERSIONCol.setCellValueFactory(new PropertyValueFactory("ADVERTISE_VERSION"));
        TableColumn AdvertiseTYPECol = new TableColumn("TYPE");
        AdvertiseTYPECol.setCellValueFactory(new PropertyValueFactory("ADVERTISE_TYPE"));
        m_table_Advertise.getColumns().addAll(AdvertiseUUIDCol, AdvertiseShopIDCol,AdvertiseVERSIONCol,AdvertiseTYPECol);

        m_imageView = new ImageView();        
        // Splits the data URI at its commas. Element 0 is the media-type header and element 1 is
        // the payload that gets decoded.
        String[] strings = m_base64String.split(",");
        // Decodes the payload into the raw bytes of the default picture.
        byte[] data = DatatypeConverter.parseBase64Binary(strings[1]);
        if(data!=null)
        {
            InputStream targetStream = new ByteArrayInputStream(data);
            // The Image is built straight from the decoded bytes in memory; no file is read.
            Image img = new Image(targetStream);
            m_imageView.setImage(img);
        }
        
        // Keeps the picture's aspect ratio when the view is resized.
        m_imageView.setPreserveRatio(true);        

        // Created with type NONE. UpdateTable and the add handler switch it to CONFIRMATION before
        // showing it.
        m_Alrt = new Alert(Alert.AlertType.NONE);
        m_jsonopenButton = new Button("Get From Server!");
        m_jsondeleteButton = new Button("Delete");        
        m_imageUpdateButton = new Button("Update");       
        m_addnewImageButton = new Button("Add");

        m_devCodelbl = new Label("Dev Code:");
        m_lblmsg = new Label("Message:");

        m_radioButtonImage = new RadioButton("Image");
        m_radioButtonText = new RadioButton("Text");
        m_radioGroup = new ToggleGroup();
        m_radioButtonImage.setToggleGroup(m_radioGroup);
        m_radioButtonText.setToggleGroup(m_radioGroup);     
        // Image is selected at start, so Add and Update expect a file unless the user picks Text
        // or a loaded text record switches the toggle.
        m_radioGroup.selectToggle(m_radioButtonImage);        
        
        //Adding the ImageView
        view.add(m_imageView, 1, 0);
        // Radio..
        HBox radioBox =  new HBox(m_radioButtonImage,m_radioButtonText);
        // Coordinates are column then row. The buttons fill row 1, columns 1 to 4, and the radio
        // buttons sit at column 5.
        view.add(radioBox, 5, 1);
        view.add(m_jsonopenButton, 1, 1);
        view.add(m_imageUpdateButton, 2, 1);
        view.add(m_addnewImageButton, 3, 1);         
        view.add(m_jsondeleteButton, 4, 1);   
              

        // The labels go in column 0, which the first column constraint right-aligns. Row 2 has no
        // children.
        view.add(m_devCodelbl, 0, 3);        
        view.add(m_lblmsg, 0, 4);

        view.add(m_codeTextField, 1, 3);
        view.add(m_messageTextField, 1, 4);
        
        // The table sits in column 0, row 0, next to the image view in column 1.
        view.add(m_table_Advertise, 0, 0);
    }
    /**
     * Creates the grid with two column constraints. Column 0 is right-aligned and never grows;
     * column 1 may grow. Columns 2 to 5 get no constraints and size to their content. It must run
     * after m_tabview is created, because it sets the grid as the tab's content.
     */
    private void createAndConfigurePane() 
    {        
        view = new GridPane();
        
        ColumnConstraints leftCol = new ColumnConstraints();
        leftCol.setHalignment(HPos.RIGHT);
        leftCol.setHgrow(Priority.NEVER);
        ColumnConstraints rightCol = new ColumnConstraints();
        rightCol.setHgrow(Priority.SOMETIMES);
        view.getColumnConstraints().addAll(leftCol, rightCol);
        
        view.setAlignment(Pos.CENTER);
        view.setHgap(5);
        view.setVgap(10);

        // The tab shows the grid from this point on, so controls added later in
        // createAndLayoutControls appear in the tab without any further call.
        m_tabview.setContent(view);
        
    }
}
