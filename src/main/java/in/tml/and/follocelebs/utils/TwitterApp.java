/*
 * Wraps twitter4j in static state to sign a user in through the browser-based OAuth flow, then
 * read a timeline, post, reply, retweet and favourite. Sign-in runs in two halves: login builds a
 * client with only the consumer keys, gets a request token and opens the authentication page;
 * saveToken later exchanges the verifier in the callback URI for an access token kept in shared
 * preferences. The preferences, client and request token are static fields shared by every call,
 * so isLogin must run before isConnected or any action, and saveToken needs the client and token
 * left by an earlier login in the same process. Each action checks isConnected and builds the
 * client if needed; sign-ins, retweets, replies and favourites are also passed to OpService as
 * intents.
 */
package in.tml.and.follocelebs.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import in.tml.and.follocelebs.networkservices.OpService;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterApp {
	/**
	 * Set only by isLogin; every other method reads it, so isLogin has to run before any of them.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Built either by askOAuth with consumer keys only, or by getToken from the stored tokens;
	 * getToken keeps whichever instance already exists.
	 */
	private static Twitter twitter;
	/**
	 * Request token from the last successful askOAuth, which saveToken exchanges for the access
	 * token.
	 */
	private static RequestToken requestToken;

	/**
	 * Loads the preference store into the static field, then returns isConnected's result
	 * unchanged.
	 */
	public static boolean isLogin(Activity activity) {
		boolean bRetVal = false;
		mSharedPreferences = activity.getSharedPreferences(
				GlobalData.PREFERENCE_NAME, 0);
		if (isConnected()) {
			bRetVal = true;
		} else {
			bRetVal = false;
		}
		return bRetVal;
	}

	public static boolean isConnected() {
		// Only the token is checked, not its secret; disconnectTwitter removes both.
		return mSharedPreferences.getString("oauth_token", null) != null;
	}

	public static void login(final Activity activity, String strCallBackUrl) {
		askOAuth(activity, strCallBackUrl);
	}

	public static boolean saveToken(final Activity activity, final Uri uri,
			String strCallBackUrl) {
		boolean isSuccess = false;

		// A null URI, or one that doesn't start with the callback prefix, is ignored and false is
		// returned.
		if (uri != null && uri.toString().startsWith(strCallBackUrl)) {
			try {
				// The token exchange is network work, so it runs on a new thread; true is returned
				// as soon as the thread starts, before the exchange finishes, and failures inside
				// it are only printed.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							String verifier = uri.getQueryParameter("oauth_verifier");

							AccessToken accessToken = twitter.getOAuthAccessToken(
									requestToken, verifier);
							SharedPreferences.Editor e = mSharedPreferences.edit();
							e.putString("oauth_token", accessToken.getToken());
							e.putString("oauth_token_secret",
									accessToken.getTokenSecret());
							e.commit();

							// Reports the sign-in under opcode slogin, with the screen name and
							// the numeric user id as a string; it is skipped if the app context is
							// null.
							Intent serviceintent = new Intent(
									GlobalData.gAppCtx, OpService.class);
							serviceintent.putExtra("OP_OPCODE", "slogin");
							serviceintent.putExtra("sname",
									accessToken.getScreenName());
							serviceintent.putExtra("sid",
									String.valueOf(accessToken.getUserId()));
							serviceintent.putExtra("stype", "TW");
							if (GlobalData.gAppCtx != null) {
								GlobalData.gAppCtx.startService(serviceintent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				thread.start();
				isSuccess = true;
			} catch (Exception e) {
				isSuccess = false;
				e.printStackTrace();
			}
		}
		return isSuccess;

	}

	public static void getToken() {

		// The client is built only once, so later changes to the stored tokens are not re-read,
		// and a client left by askOAuth is reused as it is.
		if (twitter == null) {
			// Missing keys become empty strings rather than null.
			String oauthAccessToken = mSharedPreferences.getString(
					"oauth_token", "");
			String oAuthAccessTokenSecret = mSharedPreferences.getString(
					"oauth_token_secret", "");

			ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
			configurationBuilder.setOAuthConsumerKey(GlobalData.CONSUMER_KEY);
			configurationBuilder
					.setOAuthConsumerSecret(GlobalData.CONSUMER_SECRET);
			configurationBuilder.setOAuthAccessToken(oauthAccessToken);
			configurationBuilder
					.setOAuthAccessTokenSecret(oAuthAccessTokenSecret);
			Configuration configuration = configurationBuilder.build();
			twitter = new TwitterFactory(configuration).getInstance();
		}
	}

	private static void askOAuth(Activity activity, String strCallBackUrl) {

		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey(GlobalData.CONSUMER_KEY);
		configurationBuilder.setOAuthConsumerSecret(GlobalData.CONSUMER_SECRET);
		Configuration configuration = configurationBuilder.build();

		TwitterFactory twitterFactory = new TwitterFactory(configuration);
		twitter = twitterFactory.getInstance();

		try {
			// The browser returns to this callback URL, and saveToken matches the same prefix.
			requestToken = twitter.getOAuthRequestToken(strCallBackUrl);
			// Opens the authentication page in whatever app handles VIEW for that URL; on
			// TwitterException nothing opens and requestToken keeps its earlier value.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(requestToken.getAuthenticationURL())));

		} catch (TwitterException e) {
			e.printStackTrace();
		}
	}

	private static void disconnectTwitter() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.remove("oauth_token");
		editor.remove("oauth_token_secret");
		editor.commit();
	}

	/**
	 * Returns null when not connected or when any exception is thrown, an empty list when there
	 * are no statuses, and otherwise the text of each status in the order twitter4j returns them.
	 */
	public static ArrayList<String> getTimeline(String user) {
		ArrayList<String> list = null;
		ArrayList<String> userTimeLineList = new ArrayList<String>();
		if (isConnected()) {
			getToken();

			try {
				List<Status> statuses;
				statuses = twitter.getUserTimeline(user);
				for (Status status : statuses) {
					userTimeLineList.add(status.getText());
				}
			} catch (Exception e) {
				userTimeLineList = null;
			}
			list = userTimeLineList;
		}
		return list;
	}

	/**
	 * Returns true only when updateStatus returns without throwing; errors are caught and false is
	 * returned.
	 */
	public static boolean postTweet(String msg) {
		boolean isPost = false;
		if (isConnected()) {
			getToken();
			try {
				twitter.updateStatus(msg);
				isPost = true;
			} catch (Exception e) {
			}
		}
		return isPost;
	}

	/**
	 * Returns 1 on success, -1 when the exception message contains "403", and 0 on any other error
	 * or when not connected; on success it also stores the new retweet count in
	 * GlobalData.gUpdatedValue.
	 */
	public static int reTweet(String tweetId, String strfeedID) {
		int iReTweet = 0;
		if (isConnected()) {
			getToken();
			try {
				// The tweet ID must be a decimal long, e.g. "123" gives 123L; a non-numeric ID
				// throws inside the try and is handled by the catch below.
				Status status = twitter.retweetStatus(Long.parseLong(tweetId));
				GlobalData.gUpdatedValue = String.valueOf(status
						.getRetweetCount());
				iReTweet = 1;

				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "TW");
				serviceintent.putExtra("saction", "retweet");
				serviceintent.putExtra("sfeedid", tweetId);
				serviceintent.putExtra("feedid", strfeedID);
				serviceintent.putExtra("text", status.getText());
				serviceintent.putExtra("count",
						String.valueOf(status.getRetweetCount()));
				if (GlobalData.gAppCtx != null) {
					GlobalData.gAppCtx.startService(serviceintent);
				}
			} catch (Exception e) {
				if (e.getMessage().toString().contains("403"))
					iReTweet = -1;
				else
					iReTweet = 0;
			}
		}
		return iReTweet;
	}

	/**
	 * Returns 1 on success, -1 when not connected or when the error message contains "187" (a
	 * duplicate), and 0 on any other error.
	 */
	public static int replyTweet(String userName, String tweetId,
			String strfeedID, String msg) {
		int iReTweet = -1;
		if (isConnected()) {
			getToken();
			try {
				// Prefixes the mention to the text, e.g. userName "abc" and msg "hi" give "@abc
				// hi"; inReplyToStatusId links the update to the parsed tweet ID.
				StatusUpdate st = new StatusUpdate("@" + userName + " " + msg);
				st.inReplyToStatusId(Long.parseLong(tweetId));
				Status status = twitter.updateStatus(st);
				iReTweet = 1;

				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "TW");
				serviceintent.putExtra("saction", "replytweet");
				serviceintent.putExtra("sfeedid", tweetId);
				serviceintent.putExtra("feedid", strfeedID);
				serviceintent.putExtra("text", status.getText());
				// Replies send an empty count, unlike retweets and favourites.
				serviceintent.putExtra("count", "");
				if (GlobalData.gAppCtx != null) {
					GlobalData.gAppCtx.startService(serviceintent);
				}
			} catch (Exception e) {
				if (e.getMessage().toString().contains("187"))
					iReTweet = -1;
				else
					iReTweet = 0;
			}
		}
		return iReTweet;
	}

	/**
	 * Same contract as reTweet, except that "139" in the message yields -1 and the favourite count
	 * is stored in gUpdatedValue.
	 */
	public static int favTweet(String tweetId, String strfeedID) {
		int iFav = 0;
		if (isConnected()) {
			getToken();
			try {
				Status status = twitter.createFavorite(Long.parseLong(tweetId));
				GlobalData.gUpdatedValue = String.valueOf(status
						.getFavoriteCount());
				iFav = 1;

				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "TW");
				serviceintent.putExtra("saction", "favourite");
				serviceintent.putExtra("sfeedid", tweetId);
				serviceintent.putExtra("feedid", strfeedID);
				serviceintent.putExtra("text", status.getText());
				serviceintent.putExtra("count",
						String.valueOf(status.getFavoriteCount()));
				if (GlobalData.gAppCtx != null) {
					GlobalData.gAppCtx.startService(serviceintent);
				}
			} catch (Exception e) {
				if (e.getMessage().toString().contains("139"))
					iFav = -1;
				else
					iFav = 0;
			}
		}
		return iFav;
	}
}
