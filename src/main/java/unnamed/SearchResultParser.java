/*
 * Turns a search-result XML stream, read through SAX callbacks, into a list of ResultItem objects
 * whose concrete kind depends on a numeric result type. Callers get the shared instance from
 * getInstance, which resets it, and then call setType before parsing, because both the text filter
 * in characters and the routing in endElement read resultType. startElement clears a shared text
 * buffer and creates the item for the current type. characters appends text only for tags listed
 * for that type, and endElement strips whitespace from the buffer and then either stores header
 * values (keyword, display prefixes and suffixes, out types, situation) or hands the tag to a
 * per-type handler that fills and collects items. The collected list and header values are then
 * read through the getters.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// 提供返回结果解析类
public class SearchResultParser extends DefaultHandler {
    /**
     * Result type codes: 11-14 business results and their deals, 21-24 movie-like results,
     * 31/32 music, 41 nearby places, 51 news, 61 articles, 71 summaries.
     */
    private int resultType;
    /**
     * Count taken from total_count for shop types or from total for type 21, both run through
     * sanitizeNumber; reset leaves it unchanged.
     */
    private int total;
    /**
     * Parsed from the sharelabel tag for any type; reset sets it back to 0.
     */
    private int shareLabel;
    /**
     * Text of the key tag. Each item is constructed with the value current at that moment, and
     * type 22 cards also copy it into name when their result closes, so a key tag must come before
     * the items that should carry it.
     */
    private String keyword;
    /**
     * Part of the display text before the first XX marker; the split rules are traced in
     * endElement.
     */
    private String prefix;
    /**
     * Part of the display text after the XX marker, set only when the split yields exactly two
     * parts.
     */
    private String suffix;
    /**
     * Same as prefix, but taken from the display2 tag.
     */
    private String secondPrefix;
    /**
     * Same as suffix, but taken from the display2 tag.
     */
    private String secondSuffix;
    /**
     * Parsed from the situation tag; reset does not clear it, so it keeps the last parsed value
     * until another situation tag arrives.
     */
    private int situation;
    /**
     * Shop open between a business start tag and its end tag; it is set back to null at every
     * business end, whether or not the shop was collected.
     */
    private ShopResult business = null;
    /**
     * Most recent deal created by business.newDeal; it is added to the shop's deal list when its
     * deal tag closes, for types 12 to 14 only.
     */
    private ShopDeal deal = null;
    /**
     * Parser-wide flag, separate from each shop's own flag: it becomes true when any shop reports
     * has_deal 1 and stays true until reset.
     */
    private boolean hasDeal = false;

    /**
     * The item objects below are under construction. Each is created at an item start tag (for
     * type 22, the card at the result start tag) and set back to null once added to results.
     */
    private SongItem musicItem;
    private ResultCard movieItem;
    private NewsItem newsItem;
    private NewsBrief articleItem;
    private PoiResult poiItem;
    private SummaryItem summaryItem;

    /**
     * This list object is what getResults returns and what reset clears, so a caller holding it
     * sees it emptied at the next getInstance.
     */
    private ArrayList<ResultItem> results = new ArrayList<ResultItem>();
    /**
     * The most recently opened element. It is never updated on end tags, so text that follows a
     * child's closing tag is still filtered in characters under that child's name.
     */
    String currentTag;
    /**
     * Full outtypes text, or null when no such tag was seen or its text holds only commas.
     */
    private String outTypes = null;
    /**
     * Single shared parser returned by getInstance.
     */
    static SearchResultParser instance = null;

    /**
     * Creates the shared instance on first use and resets it on every call, discarding earlier
     * results and header values. Because reset sets resultType to 0, setType has to be called
     * after this and before parsing.
     */
    public static SearchResultParser getInstance() {
        if (instance == null) {
            instance = new SearchResultParser();
        }
        instance.reset();
        return instance;
    }


    /**
     * Clears the buffer so each element starts collecting from empty, records the tag for
     * characters, and creates the objects that later end tags fill. For type 22 one card spans the
     * whole result, so it is made at result start; the items and photos tags only prepare its
     * lists.
     */
    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) {
        textBuffer.setLength(0);
        currentTag = localName;
        if (localName.equals("result")) {
            log("-----------------------------------------------------------------------------------------------");
            // Only type 22 does anything at a result start tag; every other type creates its
            // object at item start.
            switch (resultType) {
                case 22:
                    movieItem = new ResultCard(keyword);
                    movieItem.type = resultType;
                    break;
            }
        } else if (localName.equals("business")) {
            // A shop object is created for any type, but only the shop handler used for types 11
            // to 14 ever collects it.
            business = new ShopResult(keyword);
        } else if (localName.equals("deals") && business != null) {
            // Prepares the shop's deal list. A type 12 shop is collected at business end only if
            // this list is non-empty, and deal end adds to it only when it exists.
            business.initDeals();
        } else if (localName.equals("deal") && business != null) {
            // The shop creates the deal, and the deal's fields are filled later by
            // dispatchShopElement for types 12 to 14.
            deal = business.newDeal();
        } else if (localName.equals("items") && movieItem != null
                && resultType == 22) {
            // For type 22, the items tag prepares the deal list of the card created at result
            // start.
            movieItem.initDeals();
        } else if (localName.equals("item")) {
            
    		// Music types 31 and 32 share one song item class and one handler.
    		if( resultType == 31 || 
            		resultType == 32){
    			musicItem = new SongItem(keyword);
    		} else if (resultType == 21
    				|| resultType == 23
    				|| resultType == 24){
    			movieItem = new ResultCard(keyword);
    			movieItem.type = resultType;
            } else if (resultType == 22) {
                movieItem.type = resultType;
            } else if (resultType == 41) {
                poiItem = new PoiResult(keyword);
                poiItem.type = resultType;
            } else if (resultType == 51) {
                newsItem = new NewsItem(keyword);
                newsItem.type = resultType;
            } else if (resultType == 61) {
                articleItem = new NewsBrief(keyword);
                articleItem.type = resultType;
            }
            
            // A separate check from the chain above: type 71 matches none of those branches, so
            // only this block creates its summary item.
            if( resultType == 71){
            	summaryItem = new SummaryItem(keyword);
            	summaryItem.type = resultType;
            }
        } else if (localName.equals("photos") && movieItem != null) {
            // Prepares the photo list for any open movie card. The h and v end tags insert into
            // this list only when it exists, so h and v tags that come before a photos start tag
            // are dropped.
            movieItem.initPhotos();
        }
    }

    /**
     * Stripped text is written back into the buffer, so every handler below and in the dispatch
     * methods reads the stripped value from textBuffer. Header tags are handled here for every
     * type, and any other tag goes to dispatchEndElement.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // All whitespace is removed, including inner spaces: " 12 \n" becomes "12" and "New York"
        // becomes "NewYork".
        String text = stripWhitespace(textBuffer.toString());
        textBuffer.setLength(0);
        textBuffer.append(text);

        if (localName.equals("result")) {
            log("-----------------------------------------------------------------------------------------------");
        }

        // At the end of a result, only type 22 collects anything. Its card takes the current
        // keyword as name and is added once; later end tags skip it because movieItem is then
        // null.
        if (localName.equals("result")) {
            log("-----------------------------------------------------------------------------------------------");
            switch (resultType) {
                case 22:
                    if (movieItem != null) {
                        movieItem.name = keyword;
                        results.add(movieItem);
                        log(movieItem.toString());
                        movieItem = null;
                    }
                    break;
            }

        } else if (localName.equals("sharelabel")) {
            // sanitizeNumber turns text with any non-digit, such as "-1" or "", into "0". A digit
            // string beyond int range still makes parseInt throw.
            shareLabel = Integer.parseInt(sanitizeNumber(textBuffer.toString()));
        } else if (localName.equals("key")) {
            keyword = textBuffer.toString();
            log("keyword = " + keyword);
        } else if (localName.equals("situation")) {
            situation = Integer.parseInt(sanitizeNumber(textBuffer.toString()));
            log("mSituation = " + situation);
        } else if (localName.equals("display")) {
            // Example: "aXXb" gives prefix "a" and suffix "b". "aXX" gives one part because split
            // drops trailing empty strings, so suffix keeps its earlier value. "XXb" gives prefix
            // "".
            String[] displays = textBuffer.toString().split("XX");
            if (displays.length > 0) {
                prefix = displays[0];
            }
            // With three or more parts, as in "aXXbXXc", only prefix is set to "a" and suffix is
            // left as it was.
            if (displays.length == 2) {
                suffix = displays[1];
            }
            log("prefix = " + prefix);
            log("suffix = " + suffix);
        } else if (localName.equals("display2")) {
            // Same splitting rules as display, applied to the second pair of fields.
            String[] displays = textBuffer.toString().split("XX");
            if (displays.length > 0) {
                secondPrefix = displays[0];
            }
            if (displays.length == 2) {
                secondSuffix = displays[1];
            }
            log("prefix = " + secondPrefix);
            log("suffix = " + secondSuffix);

        } else if (localName.equals("outtypes")) {
            // The split only checks the length, and the whole text is stored. Any text except one
            // made only of commas (for example ",", which split turns into an empty array) has at
            // least one part, so outTypes is set.
            String[] outputs = textBuffer.toString().split(",");
            if (outputs.length > 0) {
                outTypes = textBuffer.toString();
            }
            log("types = " + textBuffer.toString());
        } else if (localName.equals("phonetic_notation")) {
            // fromHtml turns the markup into styled text. For type 71, its plain string is copied
            // into every already collected result whose phonetic is still null, so items collected
            // after this tag do not receive it. The cast holds because with type 71 only summary
            // items are ever added.
            phoneticNotation = Html.fromHtml(textBuffer.toString());
            log("phonetic notation = " + phoneticNotation);
            if( phoneticNotation != null && 
            		resultType == 71 && 
            		results != null && results.size() > 0){
            	for(int i = 0; i < results.size(); i ++){
            		SummaryItem sum = (SummaryItem) results.get(i);
            		if(sum.phonetic == null){
            			sum.phonetic = new String( phoneticNotation.toString() );
            		}
            	}
            }
        }else {
            // Every tag not handled above, including item and field tags, is routed by the current
            // result type.
            dispatchEndElement(resultType, namespaceURI, localName, qName);
        }

    }

    /**
     * Routes an end tag by result type. Shop, movie and music types have their own methods, and
     * 41, 51, 61 and 71 are handled inline. In each inline case the item end tag adds the pending
     * object and nulls it, so field tags with no open item fall through the null checks and are
     * ignored.
     */
    private void dispatchEndElement(int objectType, String namespaceURI,
            String localName, String qName) {
        switch (objectType) {
            case 11:
            case 12:
            case 13:
            case 14: {
                dispatchShopElement(objectType, namespaceURI, localName, qName);
                break;
            }
            case 21:
            case 22:
            case 23:
            case 24: {
                dispatchMovieElement(objectType, namespaceURI, localName,
                        qName);
                break;
            }
            case 31:
            case 32: {
                dispatchMusicElement(objectType, namespaceURI, localName,
                        qName);
                break;
            }
            case 41: {
                // Collects the open place item. A second item end tag without a new start finds
                // null and adds nothing.
                if (localName.equals("item")) { //属于一个item
                    if (poiItem != null) {
                        results.add(poiItem);
                        log(poiItem.toString());
                        poiItem = null;
                    }
                } else if (localName.equals("name") && poiItem != null) {
                    // The name tag of a place goes into name3.
                    poiItem.name3 = textBuffer.toString();
                } else if (localName.equals("label") && poiItem != null) {
                    poiItem.label = textBuffer.toString();
                } else if (localName.equals("address") && poiItem != null) {
                    poiItem.address = textBuffer.toString();
                } else if (localName.equals("distance") && poiItem != null) {
                    poiItem.distance = textBuffer.toString();
                } else if (localName.equals("photo") && poiItem != null) {
                    poiItem.photoUrl = textBuffer.toString();
                } else if (localName.equals("tel") && poiItem != null) {
                    poiItem.tel = textBuffer.toString();
                } else if (localName.equals("url") && poiItem != null) {
                    poiItem.url = textBuffer.toString();
                }

                break;
            }
            case 51: {
                // News item end: collect and clear, as for places.
                if (localName.equals("item")) {
                    if (newsItem != null) {
                        results.add(newsItem);
                        log(newsItem.toString());
                        newsItem = null;
                    }
                } else if (localName.equals("title") && newsItem != null) {
                    newsItem.title = textBuffer.toString();
                } else if (localName.equals("abstract") && newsItem != null) {
                    newsItem.brief = textBuffer.toString();
                } else if (localName.equals("photos") && newsItem != null) {
                    // For news, photos is kept as plain text, unlike movie cards, where it becomes
                    // a list through h and v tags.
                    newsItem.photos = textBuffer.toString();
                } else if (localName.equals("newstime") && newsItem != null) {
                    newsItem.newsTime = textBuffer.toString();
                } else if (localName.equals("url") && newsItem != null) {
                    newsItem.url = textBuffer.toString();
                } else if (localName.equals("hotlevel") && newsItem != null) {
                    newsItem.hotLevel = textBuffer.toString();
                } else if (localName.equals("source") && newsItem != null) {
                    newsItem.source = textBuffer.toString();
                }
                break;
            }
            case 61: {
                // Article item end: collect and clear; only title, abstract, url and source are
                // read.
                if (localName.equals("item")) {
                    if (articleItem != null) {
                        results.add(articleItem);
                        log(articleItem.toString());
                        articleItem = null;
                    }
                } else if (localName.equals("title") && articleItem != null) {
                    articleItem.title = textBuffer.toString();
                } else if (localName.equals("abstract") && articleItem != null) {
                    articleItem.brief = textBuffer.toString();
                } else if (localName.equals("url") && articleItem != null) {
                    articleItem.url = textBuffer.toString();
                } else if (localName.equals("source") && articleItem != null) {
                    articleItem.source = textBuffer.toString();
                }
                break;
            }
            
            case 71:{
                // Summary item end: collect and clear. Phonetic text arrives separately through
                // the phonetic_notation header tag.
                if (localName.equals("item")) {
                    if (summaryItem != null) {
                        results.add(summaryItem);
                        log(summaryItem.toString());
                        summaryItem = null;
                    }
                } else if (localName.equals("summary") && summaryItem != null) {
                	summaryItem.summary = textBuffer.toString();
                } else if (localName.equals("url") && summaryItem != null) {
                	summaryItem.url = textBuffer.toString();
                }
                break;
            }
        }
    }

    /**
     * Fills the open song item from its field tags and adds it to results at item end. Tag names
     * here must match the music list in characters, or the field arrives as an empty string.
     */
    private void dispatchMusicElement( int objectType, String namespaceURI, String localName, String qName){
        if (localName.equals("item")) {
            if (musicItem != null) {
                results.add(musicItem);
                log(musicItem.toString());
                musicItem = null;
            }
        } else if (localName.equals("songname") && musicItem != null) {
            // fromHtml removes markup first. The name is split at the last ASCII "(", or else at
            // the last full-width "（". Example: "Song(Live)" gives songName "Song" and viceName
            // "(Live)". In "A(b)（c）" the ASCII parenthesis wins, giving "A" and "(b)（c）".
            Spanned sp = Html.fromHtml(textBuffer.toString());
            String str = sp.toString();
            int pos = str.lastIndexOf("(");
            int pos2 = str.lastIndexOf("（");
            // The test is greater than 0, so a name that starts with a parenthesis, such as
            // "(Intro)", is kept whole as songName.
            if (pos > 0) {
                musicItem.songName = str.substring(0, pos);
                musicItem.viceName = str.substring(pos);
            } else if (pos2 > 0) {
                musicItem.songName = str.substring(0, pos2);
                musicItem.viceName = str.substring(pos2);
            } else {
                musicItem.songName = str;
            }
        } else if (localName.equals("photos") && musicItem != null) {
            musicItem.photo = textBuffer.toString();
        } else if (localName.equals("singer") && musicItem != null) {
            musicItem.singer = textBuffer.toString();
        } else if (localName.equals("ablum") && musicItem != null) {
            musicItem.album = textBuffer.toString();
        } else if (localName.equals("url") && musicItem != null) {
            musicItem.playUrl = textBuffer.toString();
        } else if (localName.equals("musicshareurl") && musicItem != null) {
            musicItem.shareUrl = textBuffer.toString();
        }
    }

    /**
     * Maps end tags to card fields separately for each movie-like type. The same tag can mean
     * different fields: type becomes category for 22, the parsed integer itemType for 21, and
     * movieType for 23. Types 21, 23 and 24 collect a card at item end, while 22 collects it at
     * result end.
     */
    private void dispatchMovieElement( int objectType, String namespaceURI, String localName, String qName){
        switch( objectType ){
            case 24:
                // Type 24 reads the card text only from tags in its own list in characters, which
                // does not include item.
                if (localName.equals("item")) {
                    if (movieItem != null) {
                        results.add(movieItem);
                    }
                    log(movieItem.toString());
                    movieItem = null;
                } else if (localName.equals("moviename")) {
                    if (movieItem != null) {
                        movieItem.title = textBuffer.toString();
                    }
                } else if (localName.equals("movienameeng")) {
                    if (movieItem != null) {
                        movieItem.entitle = textBuffer.toString();
                    }
                } else if (localName.equals("summary")) {
                    if (movieItem != null) {
                        movieItem.summary = textBuffer.toString();
                    }
                } else if (localName.equals("photo")) {
                    if (movieItem != null) {
                        movieItem.icon = textBuffer.toString();
                    }
                } else if (localName.equals("country")) {
                    if (movieItem != null) {
                        movieItem.district = textBuffer.toString();
                    }
                } else if (localName.equals("releasedate")) {
                    if (movieItem != null) {
                        movieItem.showTime = textBuffer.toString();
                    }
                } else if (localName.equals("language")) {
                    if (movieItem != null) {
                        movieItem.language = textBuffer.toString();
                    }
                } else if (localName.equals("length")) {
                    if (movieItem != null) {
                        movieItem.duration = textBuffer.toString();
                    }
                } else if (localName.equals("url")) {
                    if (movieItem != null) {
                        movieItem.url = textBuffer.toString();
                    }
                } else if (localName.equals("company")) {
                    if (movieItem != null) {
                        movieItem.company = textBuffer.toString();
                    }
                } else if (localName.equals("director")) {
                    if (movieItem != null) {
                        movieItem.directors = textBuffer.toString();
                    }
                } else if (localName.equals("protagonist")) {
                    if (movieItem != null) {
                        movieItem.roles = textBuffer.toString();
                    }
                } else if (localName.equals("filmtype")) {
                    if (movieItem != null) {
                        movieItem.movieType = textBuffer.toString();
                    }
                } else if (localName.equals("offprintsCopies")) {
                    if (movieItem != null) {
                        movieItem.offprintCopies = textBuffer.toString();
                    }
                } else if (localName.equals("author")) {
                    if (movieItem != null) {
                        movieItem.author = textBuffer.toString();
                    }
                } else if (localName.equals("magazineSerial")) {
                    if (movieItem != null) {
                        movieItem.magazineSerial = textBuffer.toString();
                    }
                } else if (localName.equals("voiceMajor")) {
                    if (movieItem != null) {
                        movieItem.voiceMajor = textBuffer.toString();
                    }
                } else if (localName.equals("original")) {
                    if (movieItem != null) {
                        movieItem.original = textBuffer.toString();
                    }
                } else if (localName.equals("setNum")) {
                    if (movieItem != null) {
                        movieItem.setNum = textBuffer.toString();
                    }
                } else if (localName.equals("setLength")) {
                    if (movieItem != null) {
                        movieItem.setLength = textBuffer.toString();
                    }
                } else if (localName.equals("host")) {
                    if (movieItem != null) {
                        movieItem.host = textBuffer.toString();
                    }
                } else if (localName.equals("guest")) {
                    if (movieItem != null) {
                        movieItem.guest = textBuffer.toString();
                    }
                } else if (localName.equals("platform")) {
                    if (movieItem != null) {
                        movieItem.platform = textBuffer.toString();
                    }
                } else if (localName.equals("categories")
                        && movieItem != null) {
                    movieItem.categories = textBuffer.toString();
                }
                break;
            case 22:
                // Nothing is done here because the type 22 card is collected when the enclosing
                // result ends.
                if (localName.equals("item")) {
                    // the card is collected when the enclosing result ends
                } else if (localName.equals("name")) {
                    if (movieItem != null) {
                        movieItem.title = textBuffer.toString();
                    }
                } else if (localName.equals("h")
                        && movieItem != null
                        && movieItem.photos != null) {
                    // For type 22, h always goes to the front and v to the end. Example: v1, h, v2
                    // gives [h, v1, v2].
                    movieItem.photos.add(0, textBuffer.toString());
                } else if (localName.equals("v")
                        && movieItem != null
                        && movieItem.photos != null) {
                    movieItem.photos.add(textBuffer.toString());
                } else if (localName.equals("length")) {
                    if (movieItem != null) {
                        movieItem.duration = textBuffer.toString();
                    }
                } else if (localName.equals("director") && movieItem != null) {
                    movieItem.directors = textBuffer.toString();
                } else if (localName.equals("roles") && movieItem != null) {
                    movieItem.roles = textBuffer.toString();
                } else if (localName.equals("url") && movieItem != null) {
                    movieItem.url = textBuffer.toString();
                } else if (localName.equals("format") && movieItem != null) {
                    movieItem.format = textBuffer.toString();
                } else if (localName.equals("doubanScore") && movieItem != null) {
                    movieItem.doubanScore = textBuffer.toString();
                } else if (localName.equals("showtime") && movieItem != null) {
                    movieItem.showTime = textBuffer.toString();
                } else if (localName.equals("district") && movieItem != null) {
                    movieItem.district = textBuffer.toString();
                } else if (localName.equals("type") && movieItem != null) {
                    movieItem.category = textBuffer.toString();
                }
                break;
                
            case 21:
                // Type 21 collects the card at item end; a total tag inside the result also sets
                // the parser total.
                if (localName.equals("item")) {
                    if (movieItem != null) {
                        results.add(movieItem);
                    }
                    log(movieItem.toString());
                    movieItem = null;
                } else if (localName.equals("total")) {
                    total = Integer.parseInt(sanitizeNumber(textBuffer
                            .toString()));
                } else if (localName.equals("title")) {
                    if (movieItem != null) {
                        movieItem.title = textBuffer.toString();
                    }
                } else if (localName.equals("h")
                        && movieItem != null
                        && movieItem.photos != null) {
                    movieItem.photos.add(0, textBuffer.toString());
                } else if (localName.equals("v")
                        && movieItem != null
                        && movieItem.photos != null) {
                    // v goes to index 1, or to the end when the list is still empty.
                    movieItem.photos.add(Math.min(1, movieItem.photos.size()), textBuffer.toString());
                } else if (localName.equals("showtime") && movieItem != null) {
                    movieItem.showTime = textBuffer.toString();
                } else if (localName.equals("director") && movieItem != null) {
                    movieItem.directors = textBuffer.toString();
                } else if (localName.equals("roles") && movieItem != null) {
                    movieItem.roles = textBuffer.toString();
                } else if (localName.equals("summary") && movieItem != null) {
                    movieItem.summary = textBuffer.toString();
                } else if (localName.equals("district") && movieItem != null) {
                    movieItem.district = textBuffer.toString();
                } else if (localName.equals("url") && movieItem != null) {
                    movieItem.url = textBuffer.toString();
                } else if (localName.equals("id") && movieItem != null) {
                    movieItem.id = textBuffer.toString();
                } else if (localName.equals("type") && movieItem != null) {
                    // Parsed through sanitizeNumber: "3" gives 3, and "3a" or empty text gives 0.
                    movieItem.itemType = Integer.parseInt(sanitizeNumber(textBuffer.toString()));
                } else if (localName.equals("isfree") && movieItem != null) {
                    // Only a positive number counts as free: "1" gives true, and "0", empty or
                    // non-digit text gives false.
                    movieItem.isFree = Integer.parseInt(sanitizeNumber(textBuffer.toString())) > 0;
                } else if (localName.equals("duration") && movieItem != null) {
                    movieItem.duration = textBuffer.toString();
                } else if (localName.equals("doubanScore") && movieItem != null) {
                    movieItem.doubanScore = textBuffer.toString();
                } else if (localName.equals("score") && movieItem != null) {
                	movieItem.score = textBuffer.toString();
                } else if (localName.equals("category") && movieItem != null) {
                    movieItem.category = textBuffer.toString();
                } else if (localName.equals("episode_updatedto") && movieItem != null) {
                    movieItem.episodeUpdatedTo = textBuffer.toString();
                } else if (localName.equals("episode_total") && movieItem != null) {
                    movieItem.episodeTotal = textBuffer.toString();
                } else if (localName.equals("compere") && movieItem != null) {
                    movieItem.compere = textBuffer.toString();
                } else if (localName.equals("airtime") && movieItem != null) {
                    movieItem.airtime = textBuffer.toString();
                } else if (localName.equals("tvstation") && movieItem != null) {
                    movieItem.tvStation = textBuffer.toString();
                }
                
                break;
                
            case 23:
                // Type 23 uses different tag names for similar fields, for example actors for
                // roles, releasedata for showTime and zone for district.
                if( localName.equals("item")){
                    if (movieItem != null) {
                        results.add(movieItem);
                    }
                    log(movieItem.toString());
                    movieItem = null;
                } else if (localName.equals("title")) {
                    if (movieItem != null) {
                        movieItem.title = textBuffer.toString();
                    }
                } else if (localName.equals("h")
                        && movieItem != null
                        && movieItem.photos != null) {
                    // Same photo ordering as type 21: h at index 0, v at index 1, or at the end
                    // when the list is still empty.
                    movieItem.photos.add(0, textBuffer.toString());
                } else if (localName.equals("v")
                        && movieItem != null
                        && movieItem.photos != null) {
                    movieItem.photos.add(Math.min(1, movieItem.photos.size()), textBuffer.toString());
                } else if (localName.equals("actors")) {
                    if (movieItem != null) {
                        movieItem.roles = textBuffer.toString();
                    }
                } else if (localName.equals("directors")) {
                    if (movieItem != null) {
                        movieItem.directors = textBuffer.toString();
                    }
                } else if (localName.equals("releasedata")) {
                    if (movieItem != null) {
                        movieItem.showTime = textBuffer.toString();
                    }
                } else if (localName.equals("zone")) {
                    if (movieItem != null) {
                        movieItem.district = textBuffer.toString();
                    }
                } else if (localName.equals("language")) {
                    if (movieItem != null) {
                        movieItem.language = textBuffer.toString();
                    }
                } else if (localName.equals("duration")) {
                    if (movieItem != null) {
                        movieItem.duration = textBuffer.toString();
                    }
                } else if (localName.equals("score")) {
                    if (movieItem != null) {
                        movieItem.score = textBuffer.toString();
                    }
                } else if (localName.equals("comments_url")) {
                    if (movieItem != null) {
                        movieItem.commentsUrl = textBuffer.toString();
                    }
                } else if (localName.equals("comments_count")) {
                    if (movieItem != null) {
                        movieItem.commentCount = textBuffer.toString();
                    }
                } else if (localName.equals("type")) {
                    if (movieItem != null) {
                        movieItem.movieType = textBuffer.toString();
                    }
                } else if (localName.equals("url")) {
                    if (movieItem != null) {
                        movieItem.url = textBuffer.toString();
                    }
                } 
                break;
        }
    }

    /**
     * Fills the open shop and its current deal. Shop-level tags are tested first for every shop
     * type, and deal tags are read only for types 12 to 14, so a deal child whose name matches a
     * shop tag, such as distance, lands on the shop.
     */
    private void dispatchShopElement(int objectType, String namespaceURI,
            String localName, String qName) {
        // total_count is in the header list in characters, so its text is kept for every type.
        if (localName.equals("total_count")) {
            total = Integer.parseInt(sanitizeNumber(textBuffer.toString()));
        } else if (localName.equals("business")) {
            if (business != null) {
                // Types 11, 13 and 14 are all stored as 11, and only 12 keeps its own code.
                if (objectType != 12) {
                    business.type = 11;
                } else {
                    business.type = objectType;
                }
                // A type 12 shop is collected only when it has at least one deal; other shop types
                // are always collected. The shop is cleared either way.
                if (objectType != 12
                        || (business.deals != null && business.deals.size() > 0)) {
                    results.add(business);
                }
                log(business.toString());
            }
            business = null;
        } else if (localName.equals("name") && business != null) {
            if (business != null) {
                // The name is kept as styled text from fromHtml rather than as a plain string.
                Spanned sp = Html.fromHtml(textBuffer.toString());
                business.name2 = sp;
            }
        } else if (localName.equals("s_photo_url") && business != null) {
            business.photoUrl = textBuffer.toString();
        } else if (localName.equals("avg_price") && business != null) {
            business.avgPrice = textBuffer.toString();
        } else if (localName.equals("avg_rating") && business != null) {
            business.avgRating = textBuffer.toString();
        } else if (localName.equals("product_score") && business != null) {
            business.productScore = textBuffer.toString();
        } else if (localName.equals("decoration_score") && business != null) {
            business.decorationScore = textBuffer.toString();
        } else if (localName.equals("service_score") && business != null) {
            business.serviceScore = textBuffer.toString();
        } else if (localName.equals("has_coupon") && business != null) {
            // Only a parsed value of exactly 1 sets the flag; 0, 2 or non-digit text leaves it
            // false.
            if (Integer.parseInt(sanitizeNumber(textBuffer.toString())) == 1) {
                business.hasCoupon = true;
            } else {
                business.hasCoupon = false;
            }
        } else if (localName.equals("has_deal") && business != null) {
            int hasDeal = Integer.parseInt(sanitizeNumber(textBuffer
                    .toString()));
            if (hasDeal == 1) {
                business.hasDeal = true;
            } else {
                business.hasDeal = false;
            }
            // The local variable shadows the field, so this.hasDeal names the parser-wide flag
            // that hasDeal() returns.
            if (!this.hasDeal && hasDeal == 1) {
                this.hasDeal = true;
            }
        } else if (localName.equals("has_online_reservation")
                && business != null) {
            if (Integer
                    .parseInt(sanitizeNumber(textBuffer.toString())) == 1) {
                business.hasOnlineReservation = true;
            } else {
                business.hasOnlineReservation = false;
            }
        } else if (localName.equals("business_url") && business != null) {
            business.businessUrl = textBuffer.toString();
        } else if (localName.equals("regions") && business != null) {
            business.regions = textBuffer.toString();
        } else if (localName.equals("categories") && business != null) {
            business.categories = textBuffer.toString();
        } else if (localName.equals("address") && business != null) {
            business.address = textBuffer.toString();
        } else if (localName.equals("telephone") && business != null) {
            business.telephone = textBuffer.toString();
        } else if (localName.equals("popular_dishes") && business != null) {
            business.popularDishes = textBuffer.toString();
        } else if (localName.equals("distance") && business != null) {
            business.distance = textBuffer.toString();
        } else if (objectType == 14
                || objectType == 13
                || objectType == 12) {
            // These fields need a deal created by a deal start tag.
            if (localName.equals("description") && deal != null) {
                deal.description = textBuffer.toString();
            } else if (localName.equals("url") && deal != null) {
                deal.dealUrl = textBuffer.toString();
            } else if (localName.equals("costprice") && deal != null) {
                deal.costPrice = textBuffer.toString();
            } else if (localName.equals("discountprice") && deal != null) {
                deal.discountPrice = textBuffer.toString();
            } else if (localName.equals("discountrate") && deal != null) {
                deal.discountRate = textBuffer.toString();
            } else if (localName.equals("deal") && deal != null
                    && business != null && business.deals != null) {
                business.deals.add(deal);
            }
        }
    }

    /**
     * SAX may deliver one text node in several chunks, so text is appended rather than assigned. A
     * chunk is kept only when the current tag is in the header list or in the list for the current
     * type. A tag handled in endElement but missing here reaches its handler as an empty string,
     * which sanitizeNumber turns into 0 for numeric fields.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // Header tags are kept for every type, including type 0, which is what resultType holds
        // before setType.
        if (currentTag.equals("result") || currentTag.equals("status")
                || currentTag.equals("total_count")
                || currentTag.equals("total")
                || currentTag.equals("sharelabel") || currentTag.equals("key")
                || currentTag.equals("display")
                || currentTag.equals("display2")
                || currentTag.equals("situation")
                || currentTag.equals("outtypes")
                || currentTag.equals("phonetic_notation")) {
            textBuffer.append(ch, start, length);
        }

        // Shop types 11 to 14 share one list covering both shop and deal fields.
        if (resultType == 11
                || resultType == 14
                || resultType == 13
                || resultType == 12) {
            if (currentTag.equals("business") || currentTag.equals("name")
                    || currentTag.equals("s_photo_url")
                    || currentTag.equals("avg_price")
                    || currentTag.equals("avg_rating")
                    || currentTag.equals("product_score")
                    || currentTag.equals("decoration_score")
                    || currentTag.equals("service_score")
                    || currentTag.equals("has_coupon")
                    || currentTag.equals("has_deal")
                    || currentTag.equals("has_online_reservation")
                    || currentTag.equals("business_url")
                    || currentTag.equals("regions")
                    || currentTag.equals("categories")
                    || currentTag.equals("address")
                    || currentTag.equals("telephone")
                    || currentTag.equals("popular_dishes")
                    || currentTag.equals("distance")
                    || currentTag.equals("deals") || currentTag.equals("deal")
                    || currentTag.equals("description")
                    || currentTag.equals("url")
                    || currentTag.equals("costprice")
                    || currentTag.equals("discountprice")
                    || currentTag.equals("discountrate")) {
                textBuffer.append(ch, start, length);
            }
        } else if (resultType == 21
                || resultType == 22
                || resultType == 23
                || resultType == 24) {
            // Each movie-like type has its own list, and these must stay in step with the tag
            // names in dispatchMovieElement.
            if (resultType == 21) {
                if (currentTag.equals("item") || currentTag.equals("title")
                        || currentTag.equals("photos") || currentTag.equals("v")
                        || currentTag.equals("h")
                        || currentTag.equals("showtime")
                        || currentTag.equals("director")
                        || currentTag.equals("roles")
                        || currentTag.equals("summary")
                        || currentTag.equals("district")
                        || currentTag.equals("url") || currentTag.equals("id") 
                        || currentTag.equals("type")
                        || currentTag.equals("isfree")
                        || currentTag.equals("duration")
                        || currentTag.equals("doubanScore")
                        || currentTag.equals("score")
                        || currentTag.equals("category")
                        || currentTag.equals("episode_updatedto")
                        || currentTag.equals("episode_total")
                        || currentTag.equals("compere") 
                        || currentTag.equals("tvstation") 
                        || currentTag.equals("airtime") ) {
                    textBuffer.append(ch, start, length);
                }
            } else if (resultType == 22) {
                if (currentTag.equals("item")
                        || currentTag.equals("name") 
                        || currentTag.equals("photos")
                        || currentTag.equals("length") 
                        || currentTag.equals("v")
                        || currentTag.equals("h")
                        || currentTag.equals("price")
                        || currentTag.equals("url")
                        || currentTag.equals("director")
                        || currentTag.equals("roles") 
                        || currentTag.equals("format") 
                        || currentTag.equals("doubanScore")
                        || currentTag.equals("showtime") 
                        || currentTag.equals("district") 
                        || currentTag.equals("type")) {
                    textBuffer.append(ch, start, length);
                }
            } else if (resultType == 24) {
                if (currentTag.equals("moviename")
                        || currentTag.equals("movienameeng")
                        || currentTag.equals("summary")
                        || currentTag.equals("photo")
                        || currentTag.equals("country")
                        || currentTag.equals("releasedate")
                        || currentTag.equals("language")
                        || currentTag.equals("length")
                        || currentTag.equals("company")
                        || currentTag.equals("filmtype")
                        || currentTag.equals("director")
                        || currentTag.equals("protagonist")
                        || currentTag.equals("url")
                        || currentTag.equals("offprintsCopies")
                        || currentTag.equals("author")
                        || currentTag.equals("magazineSerial")
                        || currentTag.equals("voiceMajor")
                        || currentTag.equals("original")
                        || currentTag.equals("setLength")
                        || currentTag.equals("host")
                        || currentTag.equals("guest")
                        || currentTag.equals("platform")
                        || currentTag.equals("categories") 
                        || currentTag.equals("setNum")) {
                    textBuffer.append(ch, start, length);
                }

            } else if (resultType == 23) {
                if (currentTag.equals("title") 
                        || currentTag.equals("url")
                        || currentTag.equals("duration") 
                        || currentTag.equals("releasedata")
                        || currentTag.equals("language") 
                        || currentTag.equals("zone")
                        || currentTag.equals("score") 
                        || currentTag.equals("directors")
                        || currentTag.equals("comments_count")
                        || currentTag.equals("comments_url")
                        || currentTag.equals("type")
                        || currentTag.equals("actors")
                        || currentTag.equals("id")
                        || currentTag.equals("photos")
                        || currentTag.equals("v") 
                        || currentTag.equals("h")) {
                    textBuffer.append(ch, start, length);
                }
            }
        } else if (resultType == 31 || resultType == 32) {
            // The list includes ablum, matching the tag name tested in dispatchMusicElement.
            if (currentTag.equals("item") 
                    || currentTag.equals("songname")
                    || currentTag.equals("singer") 
                    || currentTag.equals("photos")
                    || currentTag.equals("ablum") 
                    || currentTag.equals("url")
                    || currentTag.equals("musicshareurl")) {
                textBuffer.append(ch, start, length);
            }
        } else if (resultType == 41) {
            // Place fields for type 41; name here feeds name3 at end.
            if (currentTag.equals("item") || currentTag.equals("name")
                    || currentTag.equals("label") || currentTag.equals("photo")
                    || currentTag.equals("distance") || currentTag.equals("url")
                    || currentTag.equals("address") || currentTag.equals("tel")) {
                textBuffer.append(ch, start, length);
            }
        } else if (resultType == 51) {
            // News fields for type 51.
            if (currentTag.equals("title") 
                    || currentTag.equals("abstract")
                    || currentTag.equals("newstime") 
                    || currentTag.equals("photos")
                    || currentTag.equals("hotlevel") 
                    || currentTag.equals("url")
                    || currentTag.equals("source") 
                    || currentTag.equals("item")) {
                textBuffer.append(ch, start, length);
            }
        } else if (resultType == 61) {
            // Article fields for type 61.
            if (currentTag.equals("title") 
                    || currentTag.equals("abstract")
                    || currentTag.equals("url")
                    || currentTag.equals("source") 
                    || currentTag.equals("item")) {
                textBuffer.append(ch, start, length);
            }
        }else  if (resultType == 71) {
            // Summary fields for type 71; phonetic_notation is covered by the header list.
            if (currentTag.equals("url") 
                    || currentTag.equals("summary") 
                    || currentTag.equals("item") ){
            	textBuffer.append(ch, start, length);
            }
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSecondPrefix() {
        return secondPrefix;
    }

    public String getSecondSuffix() {
        return secondSuffix;
    }

    /**
     * True once any shop in the last parse reported has_deal 1.
     */
    public boolean hasDeal() {
        return hasDeal;
    }

    /**
     * Returns the live list, not a copy, so it changes with the next reset.
     */
    public ArrayList<ResultItem> getResults() {
        return results;
    }

    public int getResultType() {
        return resultType;
    }

    /**
     * Situation from the last situation tag; it survives reset.
     */
    public int getSituation() {
        return situation;
    }

    /**
     * Whole outtypes text, or null when none was stored since the last reset.
     */
    public String getOutTypes() {
        return outTypes;
    }
    
    /**
     * Clears the buffer, the results, the header strings, outTypes, resultType, shareLabel, deal
     * and the parser-wide deal flag. It leaves total, situation, currentTag, phoneticNotation, the
     * open shop and any item objects under construction as they were.
     */
    public void reset() {
        // The field initializer normally makes the buffer non-null, so the first branch matters
        // only if it was set to null.
        if (textBuffer == null) {
            textBuffer = new StringBuffer();
        } else {
            textBuffer.setLength(0);
        }
        results.clear();
        outTypes = null;
        resultType = 0;
        shareLabel = 0;
        deal = null;
        hasDeal = false;
        keyword = null;
        prefix = null;
        secondPrefix = null;
        suffix = null;
        secondSuffix = null;
    }

    /**
     * Returns the text only if it is non-empty and every character is a digit 0 to 9, and
     * otherwise returns "0". Example: "42" stays "42", while "4 2" (before stripping), "+5" and ""
     * all give "0".
     */
    private String sanitizeNumber(String str) {
        if (str == null || str.length() == 0) {
            return "0";
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c > '9' || c < '0') {
                return "0";
            }
        }
        return str;
    }

    /**
     * Returns the text with every whitespace character removed, or "" for null. The \s*
     * alternative also matches empty positions, but replacing those with "" changes nothing.
     * Example: "a b\tc" gives "abc".
     */
    public static String stripWhitespace(String s) {
        if (s != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            java.util.regex.Matcher m = p.matcher(s);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * The body is empty, so log messages produce no output, though their arguments are still
     * built.
     */
    private static void log(String msg) {
    }

    /**
     * Shared by all callbacks: cleared at each start tag, filled by characters, and replaced by
     * its stripped form at each end tag.
     */
    StringBuffer textBuffer = new StringBuffer();
    /**
     * Set from the phonetic_notation tag and not cleared by reset.
     */
    private Spanned phoneticNotation;

    /**
     * Sets which item kind is parsed. Non-digit text becomes type 0, which matches no type, so
     * only header tags are read and no items are collected. It must run after getInstance and
     * before parsing.
     */
    public void setType(String operation2) {
    	log("set type = " + operation2);
    	resultType = Integer.parseInt(sanitizeNumber(operation2));
	}
}
