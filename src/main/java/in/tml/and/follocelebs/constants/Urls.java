/*
 * Holds the server addresses the app calls. Most are query-string templates whose %s or %d slots a
 * caller fills with String.format, in the order the slots appear. Plain page and API addresses sit
 * alongside them. Most templates build the app version from strAppVer into the text when the class
 * initialises. encodeString percent-encodes a single value so it can fill a slot without splitting
 * the query string.
 */
package in.tml.and.follocelebs.constants;

import java.net.URLEncoder;

/**
 * Contains the URLs required
 *
 */
public class Urls {
	/**
	 * App version built into most templates below. It is declared first so that it already holds
	 * its value when the later static initialisers run. Because it is not final, the templates
	 * copy it once at class initialisation, and reassigning it afterwards changes none of them.
	 */
	public static String strAppVer = "4.0.4";

	/**
	 * Takes five values in order: userid, regid, isactive, facebookid, deviceid. isactive uses %d,
	 * so String.format needs an integer there, and a String argument throws
	 * IllegalFormatConversionException.
	 */
	public static final String gGcmRegUrl = "https://app.celebfeed.example/AppRes.aspx?" + "clientID="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER"
			+ "&mode=AND&version=" + strAppVer + "&task=SETREGID&userid=%s&regid=%s&isactive=%d"
			+ "&facebookid=%s&deviceid=%s";
	/**
	 * Nine slots in order: username, phone, gender, userid, facebookid, deviceid, FileName,
	 * partnerid, source. subpartnerid is fixed at 0 rather than being a slot.
	 */
	public static final String gUserLoginUrl = "https://app.celebfeed.example/fileupload.aspx?" + "task=USERLOGIN&clientid="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER"
			+ "&mode=AND&version=" + strAppVer + "&username=%s&phone=%s"
			+ "&gender=%s&userid=%s&facebookid=%s&deviceid=%s&FileName=%s&partnerid=%s"
			+ "&subpartnerid=0&source=%s";

	/**
	 * Shares its base address and its manufacturer, model and deviceid slots with
	 * gAppDownloadErrUrl. Only the TASK value differs.
	 */
	public static final String gAppDownloadUrl = "https://celebfeed.example/partnerdnldapp/Main.aspx?" + "servicename="
			+ "celebapps" + "&mode=AND&version=" + strAppVer
			+ "&TASK" + "=APPDOWNLOAD&manufacturer=%s&model=%s&deviceid=%s";

	/**
	 * Same as gAppDownloadUrl plus a fourth slot, ex. Any text put there containing & or spaces
	 * needs encodeString first, or the query string splits.
	 */
	public static final String gAppDownloadErrUrl = "https://celebfeed.example/partnerdnldapp/Main.aspx?" + "servicename="
			+ "celebapps" + "&mode=AND&version=" + strAppVer
			+ "&TASK" + "=APPDOWNLOADERR&manufacturer=%s&model=%s&deviceid=%s&ex=%s";

	/**
	 * Paged feed template with slots handsettype, lang, userId, pageno. getFeedUrlMy below has the
	 * same slot order, so one argument list serves both.
	 */
	public static final String getFeedUrlAll = "https://app.celebfeed.example/CelebAppService.asmx/GetAllFeedProgressiveApp?" + "clientID="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER"
			+ "&handsettype=%s&lang=%s&mode=AND&userId=%s&version=" + strAppVer + "&pageno=%s";

	public static final String getFeedUrlMy = "https://app.celebfeed.example/CelebAppService.asmx/GetMyFeedProgressiveApp?" + "clientID="
			+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&handsettype=%s&lang=%s"
			+ "&mode=AND&userId=%s&version=" + strAppVer + "&pageno=%s";

	/**
	 * Extends the feed slots with celebid and postid after pageno, six values in all.
	 */
	public static final String getCelebsPostUrl = "https://app.celebfeed.example/CelebAppService.asmx/GetCelebFeedProgressiveApp?"
			+ "clientID="
			+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER"
			+ "&handsettype=%s&lang=%s&mode=AND&userId=%s&version="
			+ strAppVer + "&pageno=%s&celebid=%s&postid=%s";

	/**
	 * Seven slots: UserID, Handsettype, socialtype, actiontype, postid, celebid, feedtype.
	 */
	public static final String gLogFeedActivity = "https://app.celebfeed.example/AppRes.aspx?Task=LOGFEEDACTIVITY&UserID=%s&clientID="+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER" + "&Handsettype=%s&version="+ strAppVer + "&mode=AND&socialtype=%s&actiontype=%s&postid=%s&celebid=%s&feedtype=%s";

	/**
	 * The slot order is not the order of most templates here: UserID, celebid, Handsettype, lang.
	 * Swapping the first two arguments would silently send the wrong ids.
	 */
	public static final String getCelebsGalleryUrl = "https://app.celebfeed.example/AppRes.aspx?" + "Task=GETGALLERY"
			+ "&UserID=%s" + "&mode=AND&Which=CELEB" + "&celebid=%s" + "&clientID="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER"
			+ "&Handsettype=%s&lang=%s&version=" + strAppVer;

	/**
	 * The first slot fills the Task name itself, so one template serves more than one task. It is
	 * followed by UserID, celebid, deviceid.
	 */
	public static final String folloUnFolloUrl = "https://app.celebfeed.example/AppRes.aspx?" + "Task=%s"
			+ "&UserID=%s" + "&mode=AND&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER" + "&celebid=%s&version="
			+ strAppVer + "&deviceid=%s";

	/**
	 * Task is again a slot, followed by UserID, FileName, FeedId, Comment, CommentType.
	 * String.format inserts the Comment text as given, so it needs encodeString to keep characters
	 * such as & or spaces from ending the parameter.
	 */
	public static final String commentsUploadUrl = "https://app.celebfeed.example/fileupload.aspx?" + "Task=%s" + "&UserID=%s"
			+ "&mode=AND&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER"
			+ "&FileName=%s&FeedId=%s&Comment=%s&CommentType=%s&version=" + strAppVer;

	/**
	 * Slots UserID, Handsettype, feedid. Page_Direction is fixed to down.
	 */
	public static final String getCommentsUrl = "https://app.celebfeed.example/AppRes.aspx?" + "Task=FETCHCOMMENTS"
			+ "&UserID=%s&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER"
			+ "&Handsettype=%s&Page_Direction=down" + "&feedid=%s" + "&version=" + strAppVer;

	/**
	 * Slots UserID, FeedID, FeedType, celebid, Handsettype.
	 */
	public static final String insertLikeUrl = "https://app.celebfeed.example/AppRes.aspx?" + "Task=INSERTLIKE" + "&UserID=%s"
			+ "&mode=AND&FeedID=%s&FeedType=%s" + "&celebid=%s&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER"
			+ "&Handsettype=%s&version=" + strAppVer;

	/**
	 * Slots UserID, Handsettype, then the user name, socialname, socialid and socialtype. The
	 * parameter key is spelled userame exactly as sent.
	 */
	public static final String gSocialLogin = "https://app.celebfeed.example/AppRes.aspx?Task=LOGSOCIALUSER&UserID=%s&clientID="
			+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&version="+ strAppVer + "&mode=AND&userame=%s&socialname=%s&socialid=%s&socialtype=%s";

	/**
	 * This and the three addresses below have no slots and carry no version, so they are used as
	 * they stand.
	 */
	public static final String gTermsUrl = "https://app.celebfeed.example/Terms.aspx";

	public static final String gPolicyUrl = "https://app.celebfeed.example/Policy.aspx";

	public static final String gHelpUrl = "https://app.celebfeed.example/Help.aspx";

	public static final String gEventsUrl = "https://app.celebfeed.example/Contest.aspx";

	/**
	 * Unlike the other templates, version is a slot here rather than strAppVer. Slots are
	 * Handsettype, UserID, version, lang, so a caller can ask about any version string.
	 */
	public static final String gForceUpdateUrl = "https://app.celebfeed.example/AppRes.aspx?" + "clientID="
			+ "celebapps" + "&Handsettype=%s"
			+ "&mode=AND&password=PASSWORD_PLACEHOLDER"
			+ "&Task=CHECKAPPUPDATE&UserID=%s&version=%s&lang=%s";

	/**
	 * The ALL and MY celebrity lists differ only in the which value. Both take UserID,
	 * Handsettype, lang, with CID fixed at 0.
	 */
	public static final String getCelebsUrlAll = "https://app.celebfeed.example/AppRes.aspx?" + "Task=GETCELEBS"
			+ "&UserID=%s&which=ALL&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&CID=0&Handsettype=%s&lang=%s&version=" + strAppVer;

	public static final String getCelebsUrlMy = "https://app.celebfeed.example/AppRes.aspx?" + "Task=GETCELEBS"
			+ "&UserID=%s&which=MY&clientID="
			+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&CID=0&Handsettype=%s&lang=%s&version=" + strAppVer;

	/**
	 * Slots UserID, Handsettype, lang.
	 */
	public static final String getCelebsCatUrl = "https://app.celebfeed.example/AppRes.aspx?"
			+ "Task=GETCELEBCATEGORY&UserID=%s" + "&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER"
			+ "&Handsettype=%s&lang=%s&version=" + strAppVer;

	/**
	 * Slots Handsettype then UserID then CATEGORY. The CATEGORY value is wrapped in pipe
	 * characters by the template, so for example "3" is sent as |3|.
	 */
	public static final String setFavCategory = "https://app.celebfeed.example/AppRes.aspx?mode=AND&"
			+ "clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&"
			+ "Task=FAVOURITE" + "&UserID=%s&CATEGORY=|%s|&version=" + strAppVer;

	/**
	 * Eight slots: UserID, Handsettype, socialtype, actiontype, socialfeedid, feedid, usertext,
	 * count. Free text in usertext needs encodeString.
	 */
	public static final String gSocialActivity = "https://app.celebfeed.example/AppRes.aspx?Task=LOGSOCIALACTIVITY&UserID=%s&clientID="
			+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&version="+ strAppVer + "&mode=AND&socialtype=%s&actiontype=%s&socialfeedid=%s&feedid=%s&usertext=%s&count=%s";

	/**
	 * Only UserID and Handsettype are slots. feedid, Page_Direction and timeunit are fixed.
	 */
	public static final String getNotificationUrl = "https://app.celebfeed.example/AppRes.aspx?" + "Task=NOTIFICATIONLIST"
			+ "&UserID=%s" + "&clientID=" + "celebapps" + "&feedid=0&Handsettype=%s"
			+ "&mode=AND&Page_Direction=down&password="
			+ "PASSWORD_PLACEHOLDER" + "&timeunit=mins&version=" + strAppVer;

	/**
	 * The ALL and MY gallery templates share the slot order UserID, Handsettype, lang.
	 */
	public static final String getGalleryUrlAll = "https://app.celebfeed.example/AppRes.aspx?" + "Task=GETGALLERY"
			+ "&UserID=%s&which=ALL&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&lang=%s"
			+ "&version=" + strAppVer;

	public static final String getGalleryUrlMy = "https://app.celebfeed.example/AppRes.aspx?" + "Task=GETGALLERY"
			+ "&UserID=%s&which=MY&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&lang=%s"
			+ "&version=" + strAppVer;

	/**
	 * Slots UserID, Handsettype, searchtext, lang. A search phrase like "a b" must be encoded to
	 * a+b before it fills searchtext.
	 */
	public static final String getSearchFeedUrl = "https://app.celebfeed.example/AppRes.aspx?" + "Task=SEARCHSOCIALFEEDS_FB"
			+ "&UserID=%s&which=ALL&clientID=" + "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER"
			+ "&Handsettype=%s&Page_Direction=down&feedid=0&version=" + strAppVer + "&timeunit=mins&searchtext=%s&lang=%s";

	/**
	 * This and the two templates below send an empty Mode value. They take Handsettype then
	 * UserID, and the comment fetch adds feedid.
	 */
	public static final String getBirthDayUrl = "https://app.celebfeed.example/AppRes.aspx?Task=GETBIRTHDAYS&Handsettype=%s&UserID=%s"
			+ "&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Mode=&version="
			+ strAppVer ;
	public static final String getBirthDayGreetUrl = "https://app.celebfeed.example/AppRes.aspx?Task=GETSTICKERS&Handsettype=%s&UserID=%s"
			+ "&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Mode=&version="
			+ strAppVer ;
	public static final String getBirthDayCommentUrl = "https://app.celebfeed.example/AppRes.aspx?Task=FETCHBDAYCOMMENTS&Handsettype=%s&UserID=%s"
			+ "&feedid=%s&Page_Direction=down&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Mode=&version="
			+ strAppVer ;
	/**
	 * The birthday like and comment-like templates share the slots Handsettype, UserID, feedid,
	 * FeedType, celebid. Only the Task differs.
	 */
	public static final String getBirthDayBirthdaylikeUrl = "https://app.celebfeed.example/AppRes.aspx?Task=INSERTBDAYLIKE&Handsettype=%s&UserID=%s"
			+ "&feedid=%s&FeedType=%s&celebid=%s&Page_Direction=down&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Mode=&version="
			+ strAppVer ;
	public static final String getBirthDayCommentlikeUrl = "https://app.celebfeed.example/AppRes.aspx?Task=INSERTBDAYCELEBLIKE&Handsettype=%s&UserID=%s"
			+ "&feedid=%s&FeedType=%s&celebid=%s&Page_Direction=down&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Mode=&version="
			+ strAppVer ;
	/**
	 * Eight slots in order: Handsettype, UserID, feedid, greetid, greeturl, tabtype, celebid,
	 * Comment. greeturl and Comment both carry text that needs encodeString, since a raw URL's own
	 * ? and & would break this query.
	 */
	public static final String insertBirthDayWishUrl = "https://app.celebfeed.example/AppRes.aspx?Task=INSERTBDAYWISH&Handsettype=%s&UserID=%s"
			+ "&feedid=%s&greetid=%s&greeturl=%s&tabtype=%s&celebid=%s&Comment=%s&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Mode=&" +
			"version=" + strAppVer ;
	public static final String getCelebrityListUrl = "https://app.celebfeed.example/AppRes.aspx?Task=GETCELEBLIST"
			+ "&Handsettype=%s&UserID=%s&mode=AND&clientID="+ "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&version=" + strAppVer ;
	/**
	 * The birthday and general push toggles take the same four slots: Handsettype, UserID,
	 * isactive, deviceid. Here isactive is %s, so it accepts any string, unlike the %d slot in
	 * gGcmRegUrl.
	 */
	public static final String pushBirthdayEnableUrl = "https://app.celebfeed.example/AppRes.aspx?Task=BDAYNOTIFICATION"
			+ "&Handsettype=%s&UserID=%s&isactive=%s&mode=AND&clientID="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&deviceid=%s&version=" + strAppVer ;
	public static final String isVerifiedUrl = "https://app.celebfeed.example/AppRes.aspx?Task=ISUSERVERIFIED"
			+ "&Handsettype=%s&UserID=%s&mode=AND&clientID="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&version=" + strAppVer ;
	public static final String pushEnableUrl = "https://app.celebfeed.example/AppRes.aspx?Task=PUSHNOTIFICATION"
			+ "&Handsettype=%s&UserID=%s&isactive=%s&mode=AND&clientID="
			+ "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&deviceid=%s&version=" + strAppVer ;
	/**
	 * Slots handsettype, email, deviceid, lang. The email needs encoding because it can contain
	 * characters such as + that the query string would otherwise reinterpret.
	 */
	public static final String gAuctionProductUrl = "http://app.celebfeed.example/StarAuction/AppRes.aspx?clientid="
			+ "auctionapp" + "&password=PASSWORD_PLACEHOLDER&handsettype=%s"
			+ "&task=getauctiondetails&servicename=Auction&mode=AND&email=%s&version=" + strAppVer + "&deviceid=%s&lang=%s";
	public static final String gAuctionProdInsertUrl = "https://app.celebfeed.example/StarAuction/AppRes.aspx?clientid="
			+ "auctionapp" + "&password=PASSWORD_PLACEHOLDER&handsettype=%s"
			+ "&task=insertbid&servicename=Auction&mode=AND&email=%s&amount=%s&pid=%s&version=" + strAppVer;
	/**
	 * Slots handsettype, email, isconsumed, pid, appresponse. A structured appresponse value must
	 * be encoded to travel as one parameter.
	 */
	public static final String gInAppBillingUrl = "http://app.celebfeed.example/StarAuction/AppRes.aspx?"
			+ "clientid=" + "auctionapp" + "&password=PASSWORD_PLACEHOLDER&handsettype=%s"
			+ "&task=payment&servicename=Auction&mode=AND&email=%s&"
			+ "isconsumed=%s&pid=%s&appresponse=%s&version=" + strAppVer;

	public static final String getAskMeListUrl = "https://app.celebfeed.example/CelebAppService.asmx/GetAskMeList?"
			+ "clientID=" + "celebapps" + "&Handsettype=%s&lang=%s"
			+ "&mode=AND&password=PASSWORD_PLACEHOLDER&Task=ASKMELIST"
			+ "&UserID=%s&username=%s&version=" + strAppVer ;
	/**
	 * The two question-answer templates match apart from the fixed TabType=askme here. Both take
	 * celebId, chatID, Handsettype, lang, UserID, username.
	 */
	public static final String getAskmeQuestionAnswerUrl = "https://app.celebfeed.example/CelebAppService.asmx/GetQuesAnswers?"
			+ "celebId=%s&chatID=%s&clientID=" + "celebapps"
			+ "&Handsettype=%s&lang=%s&mode=AND&password=PASSWORD_PLACEHOLDER&TabType=askme&Task=GetQuesAnswers"
			+ "&UserID=%s&username=%s&version=" + strAppVer;
	public static final String getQuestionAnswerUrl = "https://app.celebfeed.example/CelebAppService.asmx/GetQuesAnswers?"
			+ "celebId=%s&chatID=%s&clientID=" + "celebapps"
			+ "&Handsettype=%s&lang=%s&mode=AND&password=PASSWORD_PLACEHOLDER&Task=GetQuesAnswers"
			+ "&UserID=%s&username=%s&version=" + strAppVer;

	public static final String gChatDetails = "https://app.celebfeed.example/AppRes.aspx?" +"mode=AND&" +
			"clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&Handsettype=%s&Task=CHATDETAILS&UserID=%s&lang=%s&version=" + strAppVer;

	public static final String gChatHelpUrl = "https://app.celebfeed.example/AppRes.aspx?" + "clientID=" + "celebapps" +
			"&Handsettype=%s&mode=AND" +
			"&password=PASSWORD_PLACEHOLDER&Task=HELPCHATIMAGE" +
			"&UserID=%s&lang=%s&version=" + strAppVer;

	/**
	 * Slots Handsettype, UserID, imgversion, lang.
	 */
	public static final String gSplashUpdateUrl = "https://app.celebfeed.example/AppRes.aspx?" + "clientID=" + "celebapps" + "&Handsettype=%s" +
			"&mode=AND&password=PASSWORD_PLACEHOLDER" +
			"&Task=CHECKSPLASH&UserID=%s&imgversion=%s&lang=%s&version=" + strAppVer ;

	/**
	 * Eleven slots: Handsettype, UserID, celebId, chatid, Username, Userpic, qtype, qtext,
	 * qfilename, length, TabType. The text and picture values need encodeString.
	 */
	public static final String submitQuestionUrl = "https://app.celebfeed.example/fileupload.aspx?Task=SUBMITQUESTION" +
			"&Handsettype=%s&UserID=%s&celebId=%s&chatid=%s&Username=%s&Userpic=%s&qtype=%s&qtext=%s" +
			"&qfilename=%s&length=%s&TabType=%s" +
			"&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&Mode=AND&version=" + strAppVer ;

	/**
	 * Both question-like templates take Handsettype, UserID, celebid, chatid, contentID, FeedType.
	 * The next one fixes TabType=chat.
	 */
	public static final String insertLikeChatUrl = "https://app.celebfeed.example/AppRes.aspx?Task=ASKAQUESTIONLIKE" +
			"&Handsettype=%s&UserID=%s&mode=AND&celebid=%s&chatid=%s&contentID=%s&FeedType=%s" +
			"&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&version=" + strAppVer ;


	public static final String insertTalktoCelebLikeChatUrl = "https://app.celebfeed.example/AppRes.aspx?Task=ASKAQUESTIONLIKE" +
			"&Handsettype=%s&UserID=%s&mode=AND&celebid=%s&chatid=%s&contentID=%s&FeedType=%s&TabType=chat" +
			"&clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&version=" + strAppVer;

	/**
	 * Slots UserID, Handsettype, message.
	 */
	public static final String gLogTemp = "https://app.celebfeed.example/AppRes.aspx?" + "mode=AND&clientID=" + "celebapps" +
			"&password=PASSWORD_PLACEHOLDER" +
			"&Task=LOGTEMP&UserID=%s&Handsettype=%s&message=%s&version=" + strAppVer;

	/**
	 * Six slots: UserID, Handsettype, notificationtxt, notificationid, celebid, feedid.
	 */
	public static final String gLogClickPush ="https://app.celebfeed.example/AppRes.aspx?"
			+ "clientID="+ "celebapps"
			+ "&password=PASSWORD_PLACEHOLDER" +
			"&mode=AND&Task=LOGNOTIFICATION&UserID=%s&Handsettype=%s&notificationtxt=%s" +
			"&notificationid=%s&celebid=%s&feedid=%s&version="  +strAppVer;


	/**
	 * Percent-encodes one value as UTF-8 with URLEncoder, which turns spaces into + and reserved
	 * characters into escapes. For example "a b&c" becomes "a+b%26c", so the & no longer ends the
	 * parameter.
	 */
	public static String encodeString(String param) {
		// Starting from the empty string means any exception from the encode call leaves an empty
		// value. Callers therefore get "" rather than an exception.
		String encodedParam = "" ;
		try {
			encodedParam = URLEncoder.encode(param, "utf-8") ;
		} catch (Exception e) {
			// do nothing
		}
		return encodedParam ;
	}

	/**
	 * Slots AskmeId, Celebid, Handsettype, lang, ReminderId, UserID, username. Status is fixed at
	 * 1.
	 */
	public static final String gInsertReminder ="https://app.celebfeed.example/CelebAppService.asmx/InsertReminder?AskmeId=%s&Celebid=%s" +
			"&clientID=" + "celebapps" + "&Handsettype=%s&lang=%s&mode=AND&password=PASSWORD_PLACEHOLDER" +
			"&ReminderId=%s&Status=1&Task=InsertReminder&UserID=%s&username=" +
			"%s&version=" + strAppVer	;

	/**
	 * The story templates share the leading slots Handsettype, lang, UserID, username. This one
	 * ends with pagenum.
	 */
	public static final String gTopStoryList = "https://app.celebfeed.example/CelebAppService.asmx/GetBollyWoodStory?" +
			"clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&lang=%s" +
			"&Task=GetBollyWoodStory&mode=AND&UserID=%s&username=%s&pagenum=%s&version=" + strAppVer;
	/**
	 * Inserts storyId before pagenum. subStoryId is fixed at 0.
	 */
	public static final String gStoryDetails = "https://app.celebfeed.example/CelebAppService.asmx/GetStoryDetails?" +
			"clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER&Handsettype=%s&lang=%s" +
			"&Task=GetStoryDetails&mode=AND&UserID=%s&username=%s&storyId=%s&subStoryId=0&pagenum=%s&version=" + strAppVer;
	/**
	 * Adds celebid before pagenum.
	 */
	public static final String gCelebStoryList = "https://app.celebfeed.example/CelebAppService.asmx/GetCelebStory?" +
			"clientID=" + "celebapps" + "&password=PASSWORD_PLACEHOLDER" +
			"&Handsettype=%s&lang=%s&Task=GetCelebStory&mode=AND&UserID=%s&username=%s" +
			"&celebid=%s&pagenum=%s&version=" + strAppVer;

	/**
	 * Slots Handsettype, lang, UserID, username, feedid, then the last slot, which is prefixed
	 * with imageid: inside LASTID. Filling it with 42 sends LASTID=imageid:42.
	 */
	public static final String GetStarShopList ="https://app.celebfeed.example/CelebAppService.asmx/GetStarShopList?" +
			"clientID=" + "celebapps" + "&Handsettype=%s&lang=%s&mode=AND" +
			"&password=PASSWORD_PLACEHOLDER&UserID=%s&username=" +
			"%s&version=" + strAppVer + "&feedid=%s&LASTID=imageid:%s";

	/**
	 * Slots Handsettype, lang, UserID, username, feedid.
	 */
	public static final String oneScanResult ="https://app.celebfeed.example/CelebAppService.asmx/GetStarShopItems?" +
			"clientID=" + "celebapps" +
			"&Handsettype=%s&lang=%s&mode=AND" +
			"&password=PASSWORD_PLACEHOLDER&Task=GetStarShopItems" +
			"&UserID=%s&username=%s&version=" + strAppVer +
			"&feedid=%s";

	/**
	 * Fixed address on a separate host with no slots.
	 */
	public static final String AliveMISURL ="https://www.scanpartner.example/osapi/api/misclick";


	/**
	 * Same slots as oneScanResult plus itemid at the end.
	 */
	public static final String trackStarShopResult ="https://app.celebfeed.example/CelebAppService.asmx/" +
			"LogStarShopItems?clientID=" + "celebapps" +
			"&Handsettype=%s&lang=%s&mode=AND" +
			"&password=PASSWORD_PLACEHOLDER&Task=GetStarShopItems" +
			"&UserID=%s&username=%s&version=" + strAppVer +
			"&feedid=%s&itemid=%s";

	/**
	 * Only Handsettype, celebid and isprog are slots. lang is fixed to English and UserID is sent
	 * empty.
	 */
	public static final String getStarSelectionList = "https://app.celebfeed.example/CelebAppService.asmx/" +
			"GetTopCelebsProgressive?clientID=" + "celebapps" +
			"&password=PASSWORD_PLACEHOLDER&Handsettype=%s&lang=English" +
			"&mode=AND&UserID=&version=" + strAppVer + "&celebid=%s&isprog=%s";

	/**
	 * Slots UserID, celebid, deviceid, handsettype, lang.
	 */
	public static final String followMultipleStar = "https://app.celebfeed.example/CelebAppService.asmx/" +
			"SubcribeMultipleCelebs?UserID=%s&mode=AND&clientID=" + "celebapps" +
			"&password=PASSWORD_PLACEHOLDER&celebid=%s&version=" + strAppVer +
			"&deviceid=%s&handsettype=%s&lang=%s";

	/**
	 * Seven slots in order: Handsettype, feedId, lang, celebid, UserID, username, pagenum.
	 */
	public static final String gContinueSwipeList ="https://app.celebfeed.example/CelebAppService.asmx/" +
			"GetCelebImages?clientID=" + "celebapps" +
			"&Handsettype=%s&feedId=%s&lang=%s&" +
			"mode=AND&password=PASSWORD_PLACEHOLDER&celebid=" +
			"%s&UserID=%s&username=%s&version=" + strAppVer + "&pagenum=%s";

	/**
	 * Slots UserID, videoid, youtubevideoid.
	 */
	public static final String youtubeMISURL = "https://app.celebfeed.example/CelebAppService.asmx/" +
			"InsertVideoMIS?UserID=%s&mode=AND&clientID=" + "celebapps" +
			"&password=PASSWORD_PLACEHOLDER&videoid=%s&version=" + strAppVer +
			"&youtubevideoid=%s";

	/**
	 * The quiz addresses have no slots and no version, so they serve as plain endpoints on the
	 * quiz host.
	 */
	public static final String quizList = "https://quiz.celebfeed.example/quizapi/api/getquiz/quiz";

	public static final String getQuiz = "https://quiz.celebfeed.example/quizapi/api/getquiz/questions";

	public static final String postQuiz = "https://quiz.celebfeed.example/quizapi/api/answer/result";

	public static final String quizLeaderboard = "https://quiz.celebfeed.example/quizapi/api/leaderboard/previouswinners";

	public static final String quizStats = "https://quiz.celebfeed.example/quizapi/api/leaderboard/userquizstats";


}
