/*
 * Gson-mapped chat message whose text travels as Base64-encoded UTF-8, converted by getText and
 * setText. The link accessors parse the decoded text once, caching a tweet link and an imported
 * filter set. After that parse, getText removes the cached parts from the displayed body, so
 * getText returns the full text if called before any accessor or parseTextForDirectLinks. The date
 * helpers parse CreatedUtc as UTC, for sorting and for relative display.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import android.util.Base64;

import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatMessageJson
{
    /**
     * Base64 of the UTF-8 bytes; read it only through getText.
     */
    @SerializedName("Text")
    private String Text;

    @SerializedName("CUID")
    public int ChatUserId;

    @SerializedName("CTID")
    public int ChatTopicId;

    @SerializedName("CreatedUtc")
    public String CreatedUtc;

    @SerializedName("UpdatedUtc")
    public String UpdatedUtc;

    @SerializedName("Id")
    public int Id;

    @SerializedName("Site")
    public int Site;

    @SerializedName("Feel")
    public int Feel;

    @SerializedName("Up")
    public int Upvotes;

    @SerializedName("Down")
    public int Downvotes;

    @SerializedName("Status")
    public int Status;

    public transient boolean mExpanded = false;

    private transient String mTwitterLink = null;
    private transient String mImgLink = null;
    private transient String mFilterGroupSetString = null;
    private transient FilterGroupSetJson mFilterGroupSet = null;
    private transient String mFilterGroupName = null;
    /**
     * Set by the first parse; later calls return at once, even if setText changes the text
     * afterwards.
     */
    private transient boolean mHasParsedDirectLink = false;

    /**
     * Cache for getCreated.
     */
    private transient Date mDate = null;


    public String getTwitterLink()
    {
        parseTextForDirectLinks();
        return mTwitterLink;
    }

    public String getImageLink()
    {
        parseTextForDirectLinks();
        return mImgLink;
    }

    public boolean hasTwitterLink()
    {
        parseTextForDirectLinks();
        return (mTwitterLink != null && mTwitterLink.length() > 0);
    }

    public boolean hasImageLink()
    {
        parseTextForDirectLinks();
        return (mImgLink != null && mImgLink.length() > 0);
    }

    public boolean hasFilterSet()
    {
        parseTextForDirectLinks();
        return (mFilterGroupSet != null && mFilterGroupSetString != null && mFilterGroupSetString.length() > 0);
    }

    /**
     * Does not trigger parsing, so it stays null until another accessor or getMessages has parsed
     * this message.
     */
    public FilterGroupSetJson getFilterGroupSet()
    {
        return mFilterGroupSet;
    }

    public String getFilterName()
    {
        if(hasFilterSet())
            return mFilterGroupName;

        return null;
    }

    public void parseTextForDirectLinks()
    {
        if(mHasParsedDirectLink)
            return;

        mHasParsedDirectLink = true;

        String text = getText();

        mFilterGroupSet = null;
        mFilterGroupSetString = null;
        mFilterGroupName = null;

        if (text != null) {

            // fix links if they are x.com broken
            if(text.indexOf("https://x.com/") >= 0)
                text = text.replace("https://x.com/", "https://twitter.com/");

            // twitter link
            if(text.indexOf("https://twitter.com/") >= 0) {
                // The match includes the trailing delimiter (space, slash or ?) and stays within a
                // single link.
                Pattern pattern = Pattern.compile("https://twitter.com/\\S*?/status/[0-9]+($|\\s|/|\\?)");
                Matcher matcher = pattern.matcher(text);

                if (matcher.find()) {
                    mTwitterLink = matcher.group(0);
                }
            }

            // filter link
            FilterGroupSetJson parsedSet = UtilityHelper.checkForFilterInString(text);
            // The set's Name gets an " [Imported]" suffix, while mFilterGroupName keeps the name
            // as parsed.
            if(parsedSet != null) {
                mFilterGroupSet = parsedSet;
                mFilterGroupSetString = mFilterGroupSet.mStringRepresentation;
                mFilterGroupName = mFilterGroupSet.Name;
                mFilterGroupSet.Name = mFilterGroupSet.Name + " [Imported]";
            }
        }
    }

    /**
     * Returns the empty string when Text is null or fails to decode. Cached link and filter
     * strings are removed only once parseTextForDirectLinks has stored them.
     */
    public String getText() {

        String text = "";

        try {
            if(Text == null)
                return text;

            // Decodes with the same DEFAULT flags setText uses to encode.
            byte[] data = Base64.decode(Text, Base64.DEFAULT);
            text = new String(data, "UTF-8");

            // fix links if they are x.com broken
            if(text.indexOf("https://x.com/") >= 0)
                text = text.replace("https://x.com/", "https://twitter.com/");

            // remove the twitter link from the body
            if(text != null && mTwitterLink != null) {
                text = text.replace(mTwitterLink, "");
            }

            // remove the image link from the body
            if(text != null && mImgLink != null) {
                text = text.replace(mImgLink, "");
            }

            // remove the filter set string from the body
            if(text != null && mFilterGroupSetString != null) {
                text = text.replace(mFilterGroupSetString, "");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // malformed Base64 leaves the text empty
        }

        return text;
    }

    public void setText(String text) {
        try {
            Text = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses once and caches the result. A null or empty CreatedUtc returns null and is retried on
     * the next call, while a parse failure caches the current time.
     */
    public Date getCreated() {

        if(mDate == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                if(CreatedUtc != null && CreatedUtc.length() > 0)
                    mDate = formatter.parse(CreatedUtc);
            } catch (Exception e) {
                mDate = new Date();
                e.printStackTrace();
            }
        }

        return mDate;
    }

    /**
     * Returns a relative phrase from PrettyTime measured against now; if parsing fails, CreatedUtc
     * is returned unchanged.
     */
    public String getPrettyTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
        String prettyTime = CreatedUtc;
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date sysTime = null;
        try
        {
            sysTime = formatter.parse(prettyTime);
            formatter.setTimeZone(TimeZone.getDefault());
            sysTime = formatter.parse(formatter.format(sysTime));
            PrettyTime pTime = new PrettyTime(new Date());
            prettyTime = pTime.format(sysTime);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return prettyTime;
    }
}
