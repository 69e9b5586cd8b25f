/*
 * Exercises the comment screen opened from a feed row: loading a post's comments, posting text,
 * and posting image, video and audio comments whose files reach the upload endpoint. A small
 * content provider under the media authority resolves picked or recorded files to paths on disk,
 * and stored() hands out content Uris that index its shared file list. openComments keeps the
 * intent it launched so a test can later deliver that screen's result back to the feed. The
 * helpers rely on the comment list layout: child 0 holds the upload buttons and child 1 the
 * comment box.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.FeedTest.alert;
import static in.tml.and.follocelebs.FeedTest.openFeed;
import static in.tml.and.follocelebs.FeedTest.requests;
import static in.tml.and.follocelebs.FeedTest.row;
import static in.tml.and.follocelebs.FeedTest.tap;
import static in.tml.and.follocelebs.FeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on a feed post: the list, a text comment, and image, video and audio comments. */
public class CommentTest extends AppTest {

	/** The media store as the pickers and recorders leave it: each content Uri names one file. */
	public static class Media extends ContentProvider {
		/**
		 * Holds the paths indexed by the last segment of each Uri that stored() makes. The list is
		 * static and outlives a test, so a test clears it before storing anything.
		 */
		static final List<String> files = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers every query with a one-row cursor whose _data column holds the path at the index
		 * given by the Uri's last segment. Projection, selection and order are ignored, and a
		 * segment that is not a number makes parseInt throw.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { files.get(Integer.parseInt(uri.getLastPathSegment())) });
			return c;
		}

		/** The media scan that a capture intent asks for: the file keeps its own Uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method name, returns a file Uri built from the path passed as arg,
			// under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining operations report that nothing was done: no type, no inserted row, and
		 * zero rows changed.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Creates any missing parent directories, overwrites the file with the bytes, and returns the
	 * same File so it can go straight into stored().
	 */
	static File write(File f, byte[] content) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content);
		}
		return f;
	}

	/** A file in the media store, as a gallery pick or the sound recorder hands it back. */
	static Uri stored(String kind, File f) {
		Media.files.add(f.getPath());
		// The index is the list size after the add, minus one, so the first stored file gets /0
		// and the next /1. For example, after clear() and one image the Uri ends in
		// images/media/0.
		return Uri.parse("content://media/external/" + kind + "/media/" + (Media.files.size() - 1));
	}

	/**
	 * The intent that openComments last captured, kept so a test can hand its result back to the
	 * feed activity with receiveResult.
	 */
	static Intent opened;

	/** Opens the comments of feed row 1 from the feed, as a tap on its Comment button does. */
	static CommentsActivity openComments(ListView feed) {
		// These extras come from tapping row 1 of the feed: screen Feeds, id 0 (the row index less
		// the header row), feedType true and filter 0.
		tap(row(feed, 1), "Comment");
		Intent intent = opened = Host.nextStarted(1000);
		assertEquals("Feeds", intent.getStringExtra("screen"));
		assertEquals(0, intent.getIntExtra("id", -1));
		assertTrue(intent.getBooleanExtra("feedType", false));
		assertEquals(0, intent.getIntExtra("feedFilterType", -1));
		CommentsActivity comments = Host.launch(intent);
		ListView list = (ListView) comments.findViewById(R.id.commentList);
		// Comments load asynchronously, so the wait ends only when the list has an adapter.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 20000));
		return comments;
	}

	static ListView list(Activity comments) {
		return (ListView) comments.findViewById(R.id.commentList);
	}

	/** Types into the comment box and presses Post. */
	static void post(CommentsActivity comments, String text) {
		// Row 1 of the comment list holds the input box. Focusing it, and telling the shadow it is
		// the current focus, matches a user tapping into the box before typing.
		EditText box = (EditText) list(comments).getChildAt(1).findViewById(R.id.editViewPost);
		box.requestFocus();
		shadowOf(comments).setCurrentFocus(box);
		box.setText(text);
		tap(list(comments).getChildAt(1), "Post");
	}

	/** Taps an upload button, picks the dialog item and returns what the app started for it. */
	static Intent upload(CommentsActivity comments, String button, int item) {
		// Row 0 carries the upload buttons. The dialog item chosen makes the activity start
		// something for a result, and that intent is returned so the test can answer it.
		tap(list(comments).getChildAt(0), button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(comments).getNextStartedActivityForResult().intent;
	}

	static void posted(String kind) {
		// The expected toast is built from the kind; for example, "image" gives "Your image post
		// has been posted successfully!".
		String done = "Your " + kind + " post has been posted successfully!";
		assertTrue(Host.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	static List<String> uploads() {
		List<String> tasks = new ArrayList<>();
		// Each upload request becomes "task filename bodylength", for example "IMAGEUPLOAD
		// photo.jpg 11" for the 11-byte photo body.
		for (Map<String, String> r : requests(":path", "/fileupload.aspx"))
			tasks.add(r.get("task") + " " + r.get("filename") + " " + r.get(":body").length());
		return tasks;
	}

	@Test
	public void aTextCommentIsPostedAndTheFeedRowCountFollows() throws Exception {
		ListView feed = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) feed.getContext();
		feed.setSelection(1);
		Host.idle();
		// After selecting row 1, the first visible child is that row, whose count starts at 2.
		assertTrue(Host.texts(feed.getChildAt(0)).contains("2 Comment"));
		CommentsActivity comments = openComments(feed);
		ListView list = list(comments);
		assertEquals("1001", requests("task", "FETCHCOMMENTS").get(0).get("feedid"));
		// Four rows: the post, the comment box row and the two seeded comments.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(text(list, 0).startsWith("Sample photo post: on set today"));
		assertTrue(text(list, 2).contains("Fan One") && text(list, 2).contains("Looks great"));
		assertTrue(text(list, 3).contains("Fan Two") && text(list, 3).contains("Nice one"));

		// The text carries + and & so the server check below shows that both survive encoding.
		post(comments, "Great shot + more & fun");
		assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
		assertEquals(comments.getString(R.string.msgcommentsuccess), ShadowToast.getTextOfLatestToast());
		// The count in row 1 goes from 2 to 3, and the new comment lands as row 4.
		assertTrue(text(list, 1).contains("Comments:\n3"));
		assertTrue(text(list, 4).contains("Great shot + more & fun"));
		// Reads the comments straight from the backend to confirm that the stored text matches
		// what was typed.
		try (InputStream in = new URL("http://app.celebfeed.example/AppRes.aspx?Task=FETCHCOMMENTS&feedid=1001").openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"COMMENTEDTEXT\":\"Great shot + more & fun\""));
		}

		// Finishing alone leaves the feed row at 2. Only delivering a result for the recorded
		// intent refreshes it to 3, even one with RESULT_CANCELED.
		comments.finish();
		assertTrue(Host.texts(feed.getChildAt(0)).contains("2 Comment"));
		shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		Host.idle();
		assertTrue(Host.texts(feed.getChildAt(0)).contains("3 Comment"));
	}

	@Test
	public void imageVideoAndAudioCommentsAreUploadedAndEmptyOrLargeOnesRefused() throws Exception {
		// The provider must be registered under the media authority before any Uri from stored()
		// is resolved. Clearing the list restarts its indices at 0.
		Robolectric.setupContentProvider(Media.class, "media");
		Media.files.clear();
		ListView feed = openFeed("fan1@example.com", "Fan One");
		CommentsActivity comments = openComments(feed);

		// A comment of spaces only is refused with an alert, and no upload or comment counts
		// toward the totals checked at the end.
		post(comments, "   ");
		assertEquals(comments.getString(R.string.errcommentblk), alert());

		Intent pick = upload(comments, "Image", 0);
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		Intent gallery = pick.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		// The file is named Photo.JPG on disk, yet the final check expects it uploaded as
		// photo.jpg.
		File photo = write(new File(comments.getExternalFilesDir(null), "Photo.JPG"), "photo bytes".getBytes());
		shadowOf(comments).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(stored("images", photo)));
		posted("image");
		assertEquals("photo bytes", requests("task", "IMAGEUPLOAD").get(0).get(":body"));

		pick = upload(comments, "Image", 0);
		// An image of 4 * 1024 * 1024 = 4194304 bytes is turned away with a toast and adds no
		// entry to the upload list checked at the end.
		File big = write(new File(comments.getExternalFilesDir(null), "big.jpg"), new byte[4 * 1024 * 1024]);
		shadowOf(comments).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(stored("images", big)));
		assertEquals("File you are uploading is too large! Please try again later.", ShadowToast.getTextOfLatestToast());

		// This image pick is opened but never answered, so it adds no upload.
		upload(comments, "Image", 0);
		Intent capture = upload(comments, "Video", 0);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// The capture extras ask for at most 15 seconds and 3145728 bytes (3 * 1024 * 1024), which
		// is below the 4 MiB image refused above.
		assertEquals(15, capture.getIntExtra("android.intent.extra.durationLimit", 0));
		assertEquals(3145728, capture.getIntExtra("android.intent.extra.sizeLimit", 0));
		// The video is written where EXTRA_OUTPUT points, and the result intent carries no data,
		// so the upload expected below is that 2000-byte file, named follo_video.mp4.
		write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[2000]);
		shadowOf(comments).receiveResult(capture, Activity.RESULT_OK, new Intent());
		posted("video");

		Intent record = upload(comments, "Audio", 0);
		// The Audio item starts the sound recorder action. The recording comes back as a
		// media-store audio Uri resolved through the provider above.
		assertEquals("android.provider.MediaStore.RECORD_SOUND", record.getAction());
		File voice = write(new File(comments.getExternalFilesDir(null), "voice.3gpp"), new byte[700]);
		shadowOf(comments).receiveResult(record, Activity.RESULT_OK, new Intent().setData(stored("audio", voice)));
		posted("audio");

		// There are exactly three uploads, in order, one per kind; the refused large image is
		// absent.
		assertEquals(List.of("IMAGEUPLOAD photo.jpg 11", "VIDEOUPLOAD follo_video.mp4 2000", "AUDIOUPLOAD voice.3gpp 700"), uploads());
		// Five comments: the two seeded ones plus the three media comments.
		assertTrue(text(list(comments), 1).contains("Comments:\n5"));
	}
}
