/*
 * SAX handler that builds one ResourceItem net notice from its XML. startDocument creates one text
 * buffer per leaf element, and startElement records the current element and creates the container
 * objects. characters appends text into the buffer for the current element, and endElement copies
 * buffers into those objects and empties them. A single NetNotifyInfo in the intent field is
 * opened by an intent start tag and filled at its end tag and by each extra end tag. The next
 * closing positive_button, negative_button, toolbar, notification or netnotify then takes it and
 * sets intent back to null.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NetNotifyXmlParser extends DefaultHandler
{

    /**
     * Null until a netnotify start tag. Its fields are filled only at the netnotify end tag, so it
     * should be read after the parse.
     */
    public ResourceItem getNetNotify()
    {
        return netNotify;
    }

    @Override
    public void characters(char ac[], int start, int length)
                    throws SAXException
    {
        super.characters(ac, start, length);
        // Text counts only between a start tag and the next end tag, so whitespace after a child's
        // end tag is not added to that child's buffer.
        if (inTag)
        {
            // SAX may split one text node over several calls, so each branch appends rather than
            // replaces. toolbar_sw text ends up in netNotify.type.
            if (currentElement.equals("toolbar_sw"))
            {
                for (int i = start; i < start + length; i++)
                {
                    toolbarSwitch.append(ac[i]);
                }

            }
            else if (currentElement.equals("closekb_sw"))
            {
                // closekb_sw text ends up in netNotify.key.
                for (int j = start; j < start + length; j++)
                {
                    closeKbSwitch.append(ac[j]);
                }

            }
            else if (currentElement.equals("notif_sw"))
            {
                // notif_sw text ends up in netNotify.title, and this buffer is emptied only by
                // startDocument, not at the netnotify end tag.
                for (int k = start; k < start + length; k++)
                {
                    notifSwitch.append(ac[k]);
                }

            }
            else if (currentElement.equals("date"))
            {
                // date text ends up in netNotify.name.
                for (int l = start; l < start + length; l++)
                {
                    date.append(ac[l]);
                }

            }
            else if (currentElement.equals("id"))
            {
                // id text ends up in netNotify.value.
                for (int i1 = start; i1 < start + length; i1++)
                {
                    id.append(ac[i1]);
                }

            }
            else if (currentElement.equals("type"))
            {
                // type text ends up in netNotify.description.
                for (int j1 = start; j1 < start + length; j1++)
                {
                    type.append(ac[j1]);
                }

            }
            else if (currentElement.equals("dialog_title"))
            {
                // dialog_title and dialog_msg are emptied at the netnotify end tag, not at the
                // dialog end tag, so a second dialog in one notice appends to the first one's
                // text.
                for (int k1 = start; k1 < start + length; k1++)
                {
                    dialogTitle.append(ac[k1]);
                }

            }
            else if (currentElement.equals("dialog_msg"))
            {
                for (int l1 = start; l1 < start + length; l1++)
                {
                    dialogMsg.append(ac[l1]);
                }

            }
            else if (currentElement.equals("button_text"))
            {
                // One buffer serves both buttons, and each button end tag takes it as its label
                // and empties it.
                for (int i2 = start; i2 < start + length; i2++)
                {
                    buttonText.append(ac[i2]);
                }

            }
            else if (currentElement.equals("action"))
            {
                // action text sets the open intent's action field, not the Android Intent's
                // action, which comes from intent_action.
                for (int j2 = start; j2 < start + length; j2++)
                {
                    action.append(ac[j2]);
                }

            }
            else if (currentElement.equals("intent_packagename"))
            {
                // intent_packagename and class_name together set the Intent's component only when
                // both are non-empty.
                for (int k2 = start; k2 < start + length; k2++)
                {
                    intentPackageName.append(ac[k2]);
                }

            }
            else if (currentElement.equals("class_name"))
            {
                // class_name text is also stored as the intent's description.
                for (int l2 = start; l2 < start + length; l2++)
                {
                    className.append(ac[l2]);
                }

            }
            else if (currentElement.equals("notify_name"))
            {
                // notify_name text becomes the intent's title.
                for (int i3 = start; i3 < start + length; i3++)
                {
                    notifyName.append(ac[i3]);
                }

            }
            else if (currentElement.equals("key"))
            {
                // key, value and value_type are read at each extra end tag and emptied there for
                // the next extra.
                for (int j3 = start; j3 < start + length; j3++)
                {
                    key.append(ac[j3]);
                }

            }
            else if (currentElement.equals("value"))
            {
                // For a uri extra this holds the MIME type, and for other types the value itself.
                for (int k3 = start; k3 < start + length; k3++)
                {
                    value.append(ac[k3]);
                }

            }
            else if (currentElement.equals("value_type"))
            {
                // The value_type texts acted on are int, string, boolean and uri.
                for (int l3 = start; l3 < start + length; l3++)
                {
                    valueType.append(ac[l3]);
                }

            }
            else if (currentElement.equals("category"))
            {
                // category text is added as an Intent category.
                for (int i4 = start; i4 < start + length; i4++)
                {
                    category.append(ac[i4]);
                }

            }
            else if (currentElement.equals("download_url"))
            {
                // download_url text becomes the intent's downloadUrl.
                for (int j4 = start; j4 < start + length; j4++)
                {
                    downloadUrl.append(ac[j4]);
                }

            }
            else if (currentElement.equals("toolbar_msg"))
            {
                // toolbar_msg text becomes the toolbar's text at the toolbar end tag.
                for (int k4 = start; k4 < start + length; k4++)
                {
                    toolbarMsg.append(ac[k4]);
                }

            }
            else if (currentElement.equals("intent_rightnow"))
            {
                // intent_rightnow text of exactly "1" enables the intent, and anything else
                // disables it.
                for (int l4 = start; l4 < start + length; l4++)
                {
                    intentRightnow.append(ac[l4]);
                }

            }
            else if (currentElement.equals("md5"))
            {
                // md5 text becomes the intent's fileMd5.
                for (int i5 = start; i5 < start + length; i5++)
                {
                    md5.append(ac[i5]);
                }

            }
            else if (currentElement.equals("flags"))
            {
                // flags text is added to the Intent only if it parses as a non-negative decimal
                // int.
                for (int j5 = start; j5 < start + length; j5++)
                {
                    flags.append(ac[j5]);
                }

            }
            else if (currentElement.equals("intent_action"))
            {
                // intent_action text becomes the Android Intent's action.
                for (int k5 = start; k5 < start + length; k5++)
                {
                    intentAction.append(ac[k5]);
                }

            }
            else if (currentElement.equals("notif_title"))
            {
                // Each notif_ buffer is copied into the NotificationInfo at the notification end
                // tag and then emptied.
                for (int l5 = start; l5 < start + length; l5++)
                {
                    notifTitle.append(ac[l5]);
                }

            }
            else if (currentElement.equals("notif_ticker"))
            {
                for (int i6 = start; i6 < start + length; i6++)
                {
                    notifTicker.append(ac[i6]);
                }

            }
            else if (currentElement.equals("notif_sicon"))
            {
                for (int j6 = start; j6 < start + length; j6++)
                {
                    notifSicon.append(ac[j6]);
                }

            }
            else if (currentElement.equals("notif_licon"))
            {
                for (int k6 = start; k6 < start + length; k6++)
                {
                    notifLicon.append(ac[k6]);
                }

            }
            else if (currentElement.equals("notif_text"))
            {
                for (int l6 = start; l6 < start + length; l6++)
                {
                    notifText.append(ac[l6]);
                }

            }
            else if (currentElement.equals("notif_info"))
            {
                for (int i7 = start; i7 < start + length; i7++)
                {
                    notifInfo.append(ac[i7]);
                }

            }
            else if (currentElement.equals("notif_picurl"))
            {
                // notif_picurl text becomes the notice's style.picUrl, which NetNotifyHandler2
                // checks to decide whether to fetch a picture first.
                for (int j7 = start; j7 < start + length; j7++)
                    notifPicurl.append(ac[j7]);

            }
        }
    }

    @Override
    public void endElement(String namespaceUri, String localName, String qName)
                    throws SAXException
    {
        super.endElement(namespaceUri, localName, qName);
        // Cleared first so that text after this end tag, before the next start tag, is not
        // appended to currentElement's buffer.
        inTag = false;
        // Elements are matched on localName, and a null localName builds nothing.
        if (localName != null)
        {
            if (localName.equals("intent"))
            {
                // Buffers are copied only when non-empty, so an absent element leaves that field
                // of the NetNotifyInfo unchanged.
                if (intent != null)
                {
                    if (downloadUrl != null && downloadUrl.length() > 0)
                    {
                        intent.downloadUrl = downloadUrl.toString();
                    }
                    // Unlike the other fields, enabled is written in both cases: true only for
                    // "1", so "true" or "1 " give false.
                    if (intentRightnow != null
                                    && intentRightnow.toString() != null
                                    && intentRightnow.toString().equals("1"))
                    {
                        intent.enabled = true;
                    }
                    else
                    {
                        intent.enabled = false;
                    }
                    if (action != null && action.length() > 0)
                    {
                        intent.action = action.toString();
                    }
                    if (notifyName != null && notifyName.length() > 0)
                    {
                        intent.title = notifyName.toString();
                    }
                    if (intentPackageName.toString() != null
                                    && intentPackageName.length() > 0)
                    {
                        intent.packageName = intentPackageName.toString();
                    }
                    if (className.toString() != null && className.length() > 0)
                    {
                        intent.description = className.toString();
                    }
                    // Both package and class name must be present, for example "a.b" and
                    // "a.b.Main"; either one alone leaves the component unset.
                    if (intent.packageName != null
                                    && intent.packageName.length() > 0
                                    && intent.description != null
                                    && intent.description.length() > 0)
                    {
                        intent.intent.setComponent(new ComponentName(intentPackageName
                                        .toString(), className.toString()));
                    }
                    if (md5 != null && md5.length() > 0)
                    {
                        intent.fileMd5 = md5.toString();
                        md5.setLength(0);
                    }
                    if (intentAction != null
                                    && intentAction.toString() != null
                                    && intentAction.length() > 0)
                    {
                        intent.intent.setAction(intentAction.toString());
                        intentAction.setLength(0);
                    }
                    if (flags != null && flags.toString() != null
                                    && flags.length() > 0)
                    {
                        // -1 marks an unparsed value, so "268435456" is added while "abc" or "-5"
                        // adds nothing.
                        int i = -1;
                        try
                        {
                            i = Integer.parseInt(flags.toString());
                        }
                        catch (Exception e) {}
                        if (i > -1)
                        {
                            intent.intent.addFlags(i);
                        }
                    }
                    if (category != null && category.toString() != null
                                    && category.length() > 0)
                    {
                        intent.intent.addCategory(category.toString());
                    }
                    // Every buffer of this intent is emptied so that the next intent element
                    // starts from empty text; md5 and intent_action were emptied above only when
                    // used.
                    if (downloadUrl != null)
                    {
                        downloadUrl.setLength(0);
                    }
                    if (intentRightnow != null)
                    {
                        intentRightnow.setLength(0);
                    }
                    if (action != null)
                    {
                        action.setLength(0);
                    }
                    if (notifyName != null)
                    {
                        notifyName.setLength(0);
                    }
                    if (intentPackageName != null)
                    {
                        intentPackageName.setLength(0);
                    }
                    if (className != null)
                    {
                        className.setLength(0);
                    }
                    if (flags != null)
                    {
                        flags.setLength(0);
                    }
                    if (category != null)
                    {
                        category.setLength(0);
                    }
                }
            }
            else if (localName.equals("extra"))
            {
                // An extra is applied to the open intent if there is one, and its buffers are
                // emptied either way for the four known types. For any other value_type, key,
                // value and value_type keep their text, which then runs into the next extra.
                if (valueType.toString() != null
                                && valueType.toString().equals("int"))
                {
                    // A value that is not a decimal int throws NumberFormatException out of
                    // endElement and ends the parse.
                    int j = Integer.parseInt(value.toString());
                    if (intent != null)
                    {
                        intent.intent.putExtra(key.toString(), j);
                    }
                    value.setLength(0);
                    valueType.setLength(0);
                    key.setLength(0);
                }
                else if (valueType.toString() != null
                                && valueType.toString().equals("string"))
                {
                    if (intent != null)
                    {
                        intent.intent.putExtra(key.toString(), value.toString());
                    }
                    value.setLength(0);
                    valueType.setLength(0);
                    key.setLength(0);
                }
                else if (valueType.toString() != null
                                && valueType.toString().equals("boolean"))
                {
                    // Only "1" gives true, and any other text, empty included, gives false.
                    boolean flag = false;
                    if (value.toString() != null)
                    {
                        flag = value.toString().equals("1");
                    }
                    if (intent != null)
                    {
                        intent.intent.putExtra(key.toString(), flag);
                    }
                    value.setLength(0);
                    valueType.setLength(0);
                    key.setLength(0);
                }
                else if (valueType.toString() != null
                                && valueType.toString().equals("uri"))
                {
                    // key holds the uri text. A non-empty value such as "image/png" makes this
                    // call setDataAndType, and an empty one calls only setData.
                    Uri uri = null;
                    String s3 = null;
                    if (key.toString() != null)
                    {
                        uri = Uri.parse(key.toString());
                    }
                    if (value != null && !value.equals("")
                                    && value.length() > 0)
                    {
                        s3 = value.toString();
                    }
                    if (intent != null && uri != null)
                    {
                        if (s3 == null)
                        {
                            intent.intent.setData(uri);
                        }
                        else
                        {
                            intent.intent.setDataAndType(uri, s3);
                        }
                    }
                    value.setLength(0);
                    valueType.setLength(0);
                    key.setLength(0);
                }
            }
            else if (localName.equals("positive_button"))
            {
                // The button takes the intent built inside it and releases the field, so the next
                // container starts without one.
                positiveButton.label = buttonText.toString();
                positiveButton.info = intent;
                intent = null;
                buttonText.setLength(0);
            }
            else if (localName.equals("negative_button"))
            {
                negativeButton.label = buttonText.toString();
                negativeButton.info = intent;
                intent = null;
                buttonText.setLength(0);
            }
            else if (localName.equals("dialog"))
            {
                // The positive button becomes downloadItem and the negative one installItem;
                // dialog_msg text goes to dialogTitle and dialog_title text to dialogType.
                dialog.downloadItem = positiveButton;
                dialog.installItem = negativeButton;
                dialog.dialogTitle = dialogMsg.toString();
                dialog.dialogType = dialogTitle.toString();
            }
            else if (localName.equals("toolbar"))
            {
                // toolbar_msg is not emptied here; that happens at the netnotify end tag.
                toolbar.text = toolbarMsg.toString();
                toolbar.intent = intent;
                intent = null;
            }
            else if (localName.equals("notification"))
            {
                // The notification takes its texts and any intent opened inside it, then its
                // buffers are emptied for a later notification.
                notification.title = notifTitle.toString();
                notification.ticker = notifTicker.toString();
                notification.smallIcon = notifSicon.toString();
                notification.largeIcon = notifLicon.toString();
                notification.text = notifText.toString();
                notification.info = notifInfo.toString();
                notification.picUrl = notifPicurl.toString();
                notification.intent = intent;
                intent = null;
                notifTitle.setLength(0);
                notifTicker.setLength(0);
                notifSicon.setLength(0);
                notifLicon.setLength(0);
                notifText.setLength(0);
                notifInfo.setLength(0);
                notifPicurl.setLength(0);
            }
            else if (localName.equals("netnotify"))
            {
                // The notice takes the switch, type, date and id texts. Its parts are linked so
                // that resource is the dialog, action the toolbar, style the notification and
                // layout any intent still open.
                netNotify.type = toolbarSwitch.toString();
                netNotify.key = closeKbSwitch.toString();
                netNotify.title = notifSwitch.toString();
                netNotify.description = type.toString();
                netNotify.name = date.toString();
                netNotify.value = id.toString();
                // If a part never appeared, its field holds null from the constructor, or the
                // object from an earlier netnotify parsed by this instance.
                netNotify.resource = dialog;
                netNotify.action = toolbar;
                netNotify.style = notification;
                netNotify.layout = intent;
                intent = null;
                toolbarSwitch.setLength(0);
                closeKbSwitch.setLength(0);
                type.setLength(0);
                date.setLength(0);
                id.setLength(0);
                dialogMsg.setLength(0);
                dialogTitle.setLength(0);
                toolbarMsg.setLength(0);
            }
        }
    }

    @Override
    public void startElement(String namespaceUri, String localName, String qName,
                    Attributes attributes)
                    throws SAXException
    {
        super.startElement(namespaceUri, localName, qName, attributes);
        // currentElement stays set after the end tag, which is why characters also checks inTag.
        currentElement = localName;
        inTag = true;
        if (localName != null)
        {
            if (localName.equals("netnotify"))
            {
                // A new netnotify start tag replaces the previous result object.
                netNotify = new ResourceItem();
            }
            else if (localName.equals("dialog"))
            {
                dialog = new NetNotifyPayload();
            }
            else if (localName.equals("positive_button"))
            {
                // Containers that take an intent drop any open one on entry, so an intent from
                // before them is not attached to them.
                positiveButton = new NetNotifyItem();
                intent = null;
            }
            else if (localName.equals("negative_button"))
            {
                negativeButton = new NetNotifyItem();
                intent = null;
            }
            else if (localName.equals("toolbar"))
            {
                toolbar = new ToolbarConfig();
                intent = null;
            }
            else if (localName.equals("intent"))
            {
                // This intent stays open until a container end tag takes it.
                intent = new NetNotifyInfo();
            }
            else if (localName.equals("notification"))
            {
                notification = new NotificationInfo();
                intent = null;
            }
        }
    }

    @Override
    public void endDocument()
                    throws SAXException
    {
        super.endDocument();
    }

    @Override
    public void startDocument()
                    throws SAXException
    {
        super.startDocument();
        // Fresh buffers for each parse. characters and endElement use them without null checks, so
        // a parse must start with startDocument.
        toolbarSwitch = new StringBuffer();
        closeKbSwitch = new StringBuffer();
        notifSwitch = new StringBuffer();
        type = new StringBuffer();
        action = new StringBuffer();
        date = new StringBuffer();
        id = new StringBuffer();
        dialogTitle = new StringBuffer();
        dialogMsg = new StringBuffer();
        buttonText = new StringBuffer();
        intentPackageName = new StringBuffer();
        className = new StringBuffer();
        notifyName = new StringBuffer();
        key = new StringBuffer();
        value = new StringBuffer();
        valueType = new StringBuffer();
        category = new StringBuffer();
        downloadUrl = new StringBuffer();
        toolbarMsg = new StringBuffer();
        intentRightnow = new StringBuffer();
        md5 = new StringBuffer();
        flags = new StringBuffer();
        intentAction = new StringBuffer();
        notifTitle = new StringBuffer();
        notifTicker = new StringBuffer();
        notifSicon = new StringBuffer();
        notifLicon = new StringBuffer();
        notifText = new StringBuffer();
        notifInfo = new StringBuffer();
        notifPicurl = new StringBuffer();
    }

    /**
     * Local name of the last started element, which characters uses to pick the buffer.
     */
    private String currentElement;
    /**
     * Text buffers, one per leaf element, filled by characters and read and emptied in endElement.
     */
    private StringBuffer toolbarSwitch;
    private StringBuffer closeKbSwitch;
    private StringBuffer notifSwitch;
    private StringBuffer type;
    private StringBuffer action;
    private StringBuffer date;
    private StringBuffer id;
    private StringBuffer dialogTitle;
    private StringBuffer dialogMsg;
    private StringBuffer buttonText;
    private StringBuffer intentPackageName;
    private StringBuffer className;
    private StringBuffer notifyName;
    private StringBuffer key;
    private StringBuffer value;
    private StringBuffer valueType;
    private StringBuffer category;
    private StringBuffer downloadUrl;
    private StringBuffer toolbarMsg;
    private StringBuffer intentRightnow;
    private StringBuffer md5;
    private StringBuffer flags;
    private StringBuffer intentAction;
    private StringBuffer notifTitle;
    private StringBuffer notifTicker;
    private StringBuffer notifSicon;
    private StringBuffer notifLicon;
    private StringBuffer notifText;
    private StringBuffer notifInfo;
    private StringBuffer notifPicurl;
    /**
     * Objects under construction: each is replaced when its start tag is seen and is linked into
     * its parent at the parent's end tag.
     */
    public ResourceItem netNotify;
    public NetNotifyPayload dialog;
    public NotificationInfo notification;
    public NetNotifyItem positiveButton;
    public NetNotifyItem negativeButton;
    /**
     * The open intent, null when none is being built or after a container has taken it.
     */
    public NetNotifyInfo intent;
    public ToolbarConfig toolbar;
    public NotificationInfo notificationAlt;
    /**
     * True between a start tag and the next end tag.
     */
    private boolean inTag;

    /**
     * Buffers are created in startDocument, not here.
     */
    public NetNotifyXmlParser()
    {
        netNotify = null;
        dialog = null;
        notification = null;
        positiveButton = null;
        negativeButton = null;
        intent = null;
        toolbar = null;
        notificationAlt = null;
        currentElement = null;
        inTag = false;
    }
}
