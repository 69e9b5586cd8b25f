/*
 * Shows one celebrity's question-and-answer thread, and lets the user post a question as text or
 * as a hold-to-record voice clip, play question or answer audio, like a question and share it.
 * onCreate picks the celebrity record from the ChatData_AskMe singleton using the intent extras,
 * then setData hands this activity to IntProgress as its JobInf. DoJob and PostJob choose the work
 * from two flags. gLikesFlag sends a like, gPostFlag posts a question, and when neither is set the
 * question list is fetched; the flags must therefore be set before execute. After each job,
 * addQustion rebuilds the rows from the ChatQuestionData singleton, and each row's views carry
 * their row index as id so tap handlers can find their question. Playback uses the separate
 * PlayJob plus a progress thread, and sharing goes through ShareDialog back into onDialogResult.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ShareCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.ChatData_AskMe;
import in.tml.and.follocelebs.Data.ChatQuestionData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.SDCard;
import in.tml.and.follocelebs.widgets.ImageViewRounded;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatQuestionActivity extends Activity implements JobInf, MediaRecorder.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, DialogResult, Runnable, FacebookResult{
	/**
	 * Filled by onDialogResult from the current celebrity and the selected question just before a
	 * share is dispatched; being public static, the values stay until the next share overwrites
	 * them.
	 */
	public static String celebName = "";
	public static String desc = "";
	public static String username = "";
	public static String commentShareUrl = "";
	public static String strTotalQuestion = "";
	public static String imageLink = "";
	/**
	 * Shared by posting and sharing: PostText, PostAudio and DoJob set it to "Text" or "Audio" for
	 * uploads, and onDialogResult resets it from the question being shared.
	 */
	public static String commentType = "Text";
	// Recorder states
	private static final int Stopped = 0;
	private static final int Started = 1;
	Bundle bundle;
	/**
	 * Together with gLikesFlag this picks the DoJob and PostJob branch: likes are checked first,
	 * then posts, and with both false the list is fetched.
	 */
	boolean 	gPostFlag	= false;
	Resources	resources;
	private ImageView speakerView = null;
	private ProgressBar	progressBar = null;
	boolean btoggleSpeaker =false;
	private MediaPlayer mp = null;
	private boolean isPlaying = false;
	boolean bProgressDialog = false;
	private ShareDialog sharedg = null;
	/**
	 * The question chosen by the last play, like or share tap; PlayJob, run, the like branch of
	 * DoJob and onDialogResult all read it.
	 */
	ChatQuestionData.QuestionData objData = null;
	ChatData_AskMe.ChatAskMeData objChatDataAskMe = null;
	ArrayList<ChatData_AskMe.ChatAskMeData> chatAskMeObjArrayList = null;
	String commentStr = "";
	String commentUrl = "";
	boolean bProgressResult = false; 
	/**
	 * Result of fetchQuestion: PostJob reports 0 as offline and -1 as an error, and renders the
	 * list for any other value.
	 */
	int iResult = -1; 
	/**
	 * Post response: "0" means offline, "-1" means failure, and anything else is read by
	 * addCommentData as comma-separated fields (id at index 0, time at 1, audio URL at 3).
	 */
	String strPostResult = "-1";
	boolean gLikesFlag	= false;
	boolean bLikesResult = false;
	File finalFile;
	String finalPath = "", finalFileName = "", mimeFormat = "";
	LinearLayout linearMyQuestions, linearOtherQuestions;
	TextView txtMyQuestions, txtOtherQuestions;
	
	EditText et = null;
	TextView txtQTime = null;
	/**
	 * iTime counts recorded seconds, is ticked by updateUI and is sent as the audio length;
	 * currentPos is the playback progress advanced by run.
	 */
	int iTime = 0, currentPos = 0;
	int iRefreshCout = 0;
	private final Handler mHandler = new Handler();
	private Thread 	timerThread;
	/**
	 * Written on the UI thread and read by the recording timer thread, so it is only accessed
	 * through the synchronized isIncrementing and setIsIncrementing.
	 */
	private boolean continueIncrementing = false;
	/**
	 * True in voice mode (empty edit box) and false once text is typed; DoJob picks the upload
	 * kind from it and PostJob picks the success message.
	 */
	Boolean bQAudio = false;
	ImageView imgSendAudio = null, imgSendText = null;
	private MediaRecorder mRecorder = null;
	private volatile boolean stopThread = false;
	private int state = Stopped;
	String pid = "";
	private int recordedSize = 0;
	ProgressDialog progressDialog;
	private Timer timerRefresh;
	int type = -1;
	/**
	 * Kept so onDialogResult can pass the creation-time state to the Facebook login check.
	 */
	Bundle saveBundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveBundle = savedInstanceState; 
        setContentView(R.layout.chatquestionlistview);
        resources 		= getResources(); 
        bundle = getIntent().getExtras(); 
        GlobalData.isCommented = false;
        // The intent must carry "subType" and "id". A trimmed "featured" (any case) indexes the
        // featured list by id; any other value looks up the list under the "keyType" extra.
        if (bundle.getString("subType").trim().equalsIgnoreCase("featured")) {
			chatAskMeObjArrayList = ChatData_AskMe.getInstance().getChatAskMeFeaturedList("Featured Stars");
			objChatDataAskMe = chatAskMeObjArrayList.get(bundle.getInt("id"));
		}
		else {
			HashMap<String, ArrayList<ChatData_AskMe.ChatAskMeData>> chatAskMeObj = ChatData_AskMe.getInstance().getChatAskMeOtherList();
			ArrayList<ChatData_AskMe.ChatAskMeData> chatArrayList = chatAskMeObj.get(bundle.getString("keyType"));
			objChatDataAskMe = chatArrayList.get(bundle.getInt("id"));
		} 
        TextView nameText = (TextView) findViewById(R.id.titleTextView);
        nameText.setText(objChatDataAskMe.celebrity_name);
        TextView txtBack = (TextView) findViewById(R.id.textBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        txtQTime = (TextView) findViewById(R.id.tvqtime);
        // The seconds label stays hidden until recording starts, and the text-send button stays
        // hidden until text is typed.
        txtQTime.setVisibility(View.GONE);
        imgSendAudio = (ImageView) findViewById(R.id.imgsendaudio);
        imgSendText = (ImageView) findViewById(R.id.imgsendtext);
        imgSendText.setVisibility(View.GONE);
    	et = (EditText)findViewById(R.id.txtquestion);
    	et.setHint(String.format(resources.getString(R.string.msgwritequestion), GlobalData.toTitleCase(objChatDataAskMe.celebrity_name)));
    	et.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit stops playback. Whitespace-only text counts as empty, so typing "   "
				// keeps the voice button and voice mode.
				StopChatPlaying();
				if (!s.toString().trim().equalsIgnoreCase("")) {
					imgSendAudio.setVisibility(View.GONE);
					imgSendText.setVisibility(View.VISIBLE);
					bQAudio = false;
				}
				else {
					imgSendAudio.setVisibility(View.VISIBLE);
					imgSendText.setVisibility(View.GONE);
					bQAudio = true;
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
        });     	
    	// Hold to record an audio question, release to send it
    	imgSendAudio.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				StopChatPlaying();
				// On release, the timer thread is told to stop; posting happens only if a
				// recording actually started, and the text box then comes back.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setIsIncrementing(false);
					if (state != Stopped) {
						stopRecording();
						PostAudio();
						et.setVisibility(View.VISIBLE);
						txtQTime.setVisibility(View.GONE);
						imgSendAudio.setVisibility(View.VISIBLE);
						imgSendText.setVisibility(View.GONE);
					}
				}         
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A press starts recording only while the box is empty; with text present the
					// press is consumed and does nothing.
					if (et.getText().toString().trim().equalsIgnoreCase("")) {
						// The timer thread posts updateUI to the main thread once a second and
						// exits on its first check after the flag is cleared, which is at most
						// about a second later.
						timerThread = new Thread(new Runnable(){
							public void run(){
								boolean continuethread = true;
								while (continuethread) {    
									if (isIncrementing()) {    
										try {    
											mHandler.post(updateUI);         
											Thread.sleep(1000);    
										} catch (InterruptedException e) {
										}
									}
									else {
										continuethread = false;
									}
								}  
							}
						});
						// If the recorder fails to start, the thread is never started and state
						// stays Stopped, so the following release posts nothing.
						if (!startRecording()) {
							return true;
						}
						// The flag is set before start so the thread's first check already sees it
						// true.
						setIsIncrementing(true);   
						timerThread.start(); 
						bQAudio = true;
						et.setVisibility(View.GONE);
						txtQTime.setVisibility(View.VISIBLE);
						imgSendAudio.setVisibility(View.GONE);
						imgSendText.setVisibility(View.VISIBLE);
					}
				}    
				// Always consumes the event so that the later ACTION_UP for this gesture is
				// delivered here.
				return true;
			}  
    	});
    	imgSendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostText();
			}
		});
    	// Chat id sent with both the post and the fetch URLs.
    	pid 			= objChatDataAskMe.chatid;
		// Lower-cases the name and replaces spaces with underscores, e.g. "Some Name" gives
		// "some_name", to build per-celebrity event names; any logging failure is ignored.
		String cName = objChatDataAskMe.celebrity_name.toLowerCase().replace(" ", "_");
		try {
			GlobalData.InsertApsalarLog("Askme_total_questions");
			GlobalData.InsertApsalarLog("Askme_" + cName + "_total_questions");
		}
		catch (Exception e) {
		}
    	// Both flags are still false here, so the first job is the list fetch.
    	setData();
		// Nothing can be playing in a fresh activity, so the global index is cleared and
		// addQustion highlights no row.
		if (!isPlaying) {
			GlobalData.gChatPlayIndex = -1;
		}
    }
    private void setData() {
    	// Makes sure the global context and image loader exist before addQustion uses
    	// GlobalData.imageloaderwork to load row pictures.
    	if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}    	
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		if (GlobalData.imageloaderwork == null) {
			GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);
		}
		txtMyQuestions = (TextView) findViewById(R.id.txtMyQuestions);
		txtOtherQuestions = (TextView) findViewById(R.id.txtOtherQuestions);
		linearMyQuestions = (LinearLayout) findViewById(R.id.linearMyQuestions);
		linearOtherQuestions = (LinearLayout) findViewById(R.id.linearOtherQuestions);
    	IntProgress progress = new IntProgress(this);
    	progress.execute();  
    }
    @Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		// The language is reapplied on every resume, so a change made elsewhere shows up on
		// return.
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}
	public void onClick_Menu(View v) {
		StopChatPlaying();
		GlobalData.InsertFlurryLog("Wish Celebrity: Menu");
		GlobalData.initSystem(this);
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		// Converts 100 dp to pixels for this display, e.g. 200 px at a density factor of 2, before
		// passing it to SlideoutActivity.prepare.
		int density = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
		SlideoutActivity.prepare(ChatQuestionActivity.this, R.id.inner_content, density);
		startActivity(new Intent(ChatQuestionActivity.this, MenuActivity.class));
		overridePendingTransition(0, 0);
	}
    /**
     * Creates a fresh recorder that writes AMR narrowband from the microphone to the fixed
     * question-audio file. Source, format, encoder and file are set before prepare, as
     * MediaRecorder requires. On failure it releases the recorder and returns false.
     */
    private boolean startRecording() {
    	boolean bret = true;
    	iTime = 0;
		txtQTime.setText("00 : 00");
    	mRecorder = new MediaRecorder();
        mRecorder.reset();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
        mRecorder.setOutputFile(SDCard.getFileName(SDCard.FILE_QUESTION_AUDIO));
		// At 30000 ms the recorder reports MAX_DURATION_REACHED to onInfo, which matches the
		// 30-second cap in updateUI.
		mRecorder.setMaxDuration(30000); 
        try {
			mRecorder.prepare();
			mRecorder.start();
	    	mRecorder.setOnInfoListener(this);
			state = Started;
        } catch (Exception e) {
        	mRecorder.release();
        	mRecorder = null;
        	state = Stopped;
			bret = false;
        }
    	return bret;
    }  
    /**
     * Called from onInfo with a null view; it stops only when a recorder exists.
     */
    public void onClick_RecordStop(View v) {       	
    	if (mRecorder != null) {
    		stopRecording();
    	}
    }
    /**
     * Uploads only when at least five seconds have been counted (iTime > 4); a release at about 3
     * seconds leaves iTime near 3 and shows the hold-to-record toast instead.
     */
    private void PostAudio() {
    	String cName = objChatDataAskMe.celebrity_name.toLowerCase().replace(" ", "_");
    	try {
    		GlobalData.InsertApsalarLog("Askme_" + cName + "_sendaudio");	
		}
		catch (Exception e) {
		}
    	if (iTime > 4) {
	    	gPostFlag = true;
	    	state = Stopped;
	    	commentType = "Audio";
	    	// Audio posts carry no question text, so the previous text is cleared before the job
	    	// builds the URL.
	    	commentStr = "";
	    	IntProgress progress = new IntProgress(this);
			progress.execute();
    	}
    	else {
    		gPostFlag = false;
    		Rect rectf = new Rect();
    		imgSendAudio.getLocalVisibleRect(rectf);
    		// The toast is raised 20 px above the bottom edge of the button's visible rectangle.
    		int yAxis = rectf.bottom + 20;
    		Toast toast = Toast.makeText(this,  resources.getString(R.string.msgholdrecord), Toast.LENGTH_SHORT);
        	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, yAxis);
    		toast.show();
    	}
    	
    	
    }
    /**
     * Any exception, including a null recorder or stopping one that never produced data, is caught
     * and returns false, leaving mRecorder as it was.
     */
    private boolean stopRecording() {
    	boolean bret = true;
    	try {
    		mRecorder.stop();      
    		mRecorder.release();
    		mRecorder = null;
    		stopThread = true;
    	}
    	catch (Exception ex) {
    		bret = false;
    	}
		return bret;
    }
    private synchronized boolean isIncrementing(){
    	return continueIncrementing;
    } 
    synchronized void setIsIncrementing(boolean b) {
    	continueIncrementing = b;
    }    
    // Advances the playback progress bar while the player is running
    public void run() {
    	currentPos = 0;
    	// Lengths are in seconds. With strLength "10", total is 10000, each pass sleeps 1000 ms
    	// and adds 20, and PlayJob set the bar max to 200, so the bar fills in about ten seconds.
    	// A non-numeric length ends the loop through the catch.
    	int total = Integer.parseInt(objData.strLength) * 1000;    	
    	while(mp != null && currentPos < total) {  
    		try {
    			Thread.sleep(Integer.parseInt(objData.strLength) * 100);
    			currentPos += (total / 500);
    			progressBar.setProgress(currentPos);
    		} 
    		catch (Exception fe) {
    			break;
    		}  
        }  
    }
    public void onClick_PlayQuestion(View view) {
    	// The view's id is the row index set by addQustion, and its tag is that row's ProgressBar.
    	// Tapping the playing speaker stops it; tapping another speaker while one plays does
    	// nothing.
    	if(view != null) {
    		if (isPlaying && view == speakerView) {
    			StopChatPlaying();    			
    		}
    		else if (!isPlaying || view == speakerView) {
    			speakerView = (ImageView) view;
    			progressBar = (ProgressBar) speakerView.getTag();
    			GlobalData.gChatPlayIndex = view.getId();
    			objData = ChatQuestionData.getInstance().getQuestion(view.getId());
    			IntProgress progress = new IntProgress(this, new PlayJob());
    			progress.execute();    			
    		}
    	}    	
    }
	public void StopChatPlaying() {
		// Each step checks for null, so this can be called when nothing is playing; most user
		// actions call it first.
		stopPlayer();
		isPlaying = false;
    	GlobalData.gChatPlayIndex = -1;
    	if(speakerView != null) {
    		speakerView.setSelected(false);
    		speakerView = null;
    	}
    	if (progressBar != null) {
    		progressBar.setProgress(0);
	    	progressBar.setMax(0);
	    	progressBar = null;
    	}
	}    
    public void stopPlayer() {
    	// Errors while stopping or releasing are ignored so callers can always continue.
    	try {
	    	if (mp != null) {
	    		if (mp.isPlaying()) {
	    			mp.stop();
	    		}
	    		mp.release();
	    		mp = null;
	    	}    	
    	}
    	catch (Exception e) {
    	}
    }   
    /**
     * Any previous player is released first. prepare runs synchronously on a possibly remote URL,
     * so this is called from PlayJob.DoJob; on failure the half-built player is released and false
     * is returned.
     */
    public boolean startPlayer(String fileName) {
    	boolean bret = true;
    	stopPlayer();
    	try {
    		mp = new MediaPlayer();
    		mp.setOnCompletionListener(this);
    		mp.setOnErrorListener(this);
	    	mp.setDataSource(fileName);
	    	mp.prepare();
	    	mp.start();    		
    	}
    	catch (Exception e) {
    		if (mp != null) {
    			mp.release();
    			mp = null;
    		}
    		bret = false;	    		
    	}
    	return bret;
    }     
    @Override  
    public boolean onError(MediaPlayer mp, int what, int extra) {  
    	stopPlayer();
    	isPlaying = false;
    	progressBar.setProgress(0);
    	progressBar.setMax(0);
    	progressBar = null;
    	speakerView.setSelected(false);
    	speakerView = null;
    	GlobalData.gChatPlayIndex = -1;
    	return true;  
    }
	/**
	 * Clears the same state as StopChatPlaying when the clip ends on its own, so the speaker and
	 * bar reset.
	 */
	public void onCompletion(MediaPlayer arg0) {
		stopPlayer();
		isPlaying = false;
		speakerView.setSelected(false);
		speakerView = null;
		progressBar.setProgress(0);
		progressBar.setMax(0);
		progressBar = null;
		GlobalData.gChatPlayIndex = -1;
	}    	
		
    /**
     * Rejects an empty question and anything under 10 characters after trimming (e.g. "Hi there!",
     * 9 characters) with a toast and refocuses the box; otherwise it starts the post job.
     */
    public void PostText() {
    	GlobalData.InsertFlurryLog("Birthday Comment: Text");
    	String cName = objChatDataAskMe.celebrity_name.toLowerCase().replace(" ", "_");
    	try {
    		GlobalData.InsertApsalarLog("Askme_" + cName + "_write_text_question");	
		}
		catch (Exception e) {
		}
    	gPostFlag 		= true;
    	commentType = "Text";
    	commentUrl = "";
    	// The keyboard is hidden before validation so the toast is not covered.
    	InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
    	inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);   	       	
    	commentStr = et.getText().toString().trim();
    	if (commentStr.equals("") || commentStr == null) {
    		MiscAlerts.ShowToast(this, resources.getString(R.string.msgblkquestion), 3);
    		et.requestFocus();
    	} 
    	else if (commentStr.length() < 10) {
    		MiscAlerts.ShowToast(this, resources.getString(R.string.msgminlengthquestion), 3);
    		et.requestFocus();
    	}
    	else {
    		IntProgress progress = new IntProgress(this);
        	progress.execute();	
    	}  	
	}    
    /**
     * Builds a local row from strPostResult rather than from its argument. For "57,t,x,u", id is
     * "57" and time is "t", and u becomes the audio URL in voice mode. A parse failure is caught
     * and the partly filled object is still added.
     */
    public void addCommentData(String strresponse) {
    	ChatQuestionData.QuestionData obj = new ChatQuestionData.QuestionData();
    	try {
    		obj.strUSERNAME 	= User.getInstance().getRegUserName();
    		obj.strUSERPIC 		= User.getInstance().getProfileImagePath();
    		obj.strQuestionText = commentStr;
    		obj.strQuestionType  = commentType;
	    	String[] strIdTime = strPostResult.split(",");
	    	obj.strQuestionID = strIdTime[0].toString();
	    	obj.strTime = strIdTime[1].toString().trim();
	    	if (bQAudio) { 	    		
		    	obj.strLength           = String.valueOf(iTime).trim();
		    	obj.strAudioURL = strIdTime[3].toString().trim();
	    	}
	    	else {
	    		obj.strLength = "";
	    		obj.strAudioURL = "";
	    	}
	    	obj.strislike = "false";
	    	obj.strLikes = "0"; 
	    	iTime = 0;   	
	    } 
	    catch (Exception ex) {
	    	iTime = 0;
	    }
    	// The new question is appended to the shared list and the rows are rebuilt, so it shows
    	// without another fetch.
    	ChatQuestionData.getInstance().addQuestionData(obj);
    	refreshCommentFeeds(); 
    	GlobalData.gUpdatedValue="0";
    }    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes this screen directly instead of going through the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	        return true;
	    }	    
	    return super.onKeyDown(keyCode, event);
	}   
	@Override
	protected void onDestroy() {
		// Stops the refresh timer, playback, recording and the timer thread, then empties the
		// shared question list so the next instance starts clean.
		RefreshStop();
		StopChatPlaying();
        stopRecording();
        setIsIncrementing(false);
		if (timerThread != null) {
			try {
		        timerThread.stop();
			}
			catch (Exception e) {				
			}
		    timerThread = null;
        }
		ChatQuestionData.getInstance().clearArrayList();
        super.onDestroy();
	}    
	public void onClick_Heart(View v) {
		StopChatPlaying();
		GlobalData.InsertFlurryLog("Chat Question: - Like"); 
		String cName = objChatDataAskMe.celebrity_name.toLowerCase().replace(" ", "_");
    	try {
    		GlobalData.InsertApsalarLog("Askme_" + cName + "_total_question_likes");	
		}
		catch (Exception e) {
		}
		// The tapped view's id is the row index, and only questions not yet liked by this user
		// send a request.
		objData = ChatQuestionData.getInstance().getQuestion(v.getId());
		if (objData.strislike.equalsIgnoreCase("false") ) {
			gLikesFlag	= true;
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
		else {
			gLikesFlag	= false;
		}
	}   
    public void refreshCommentFeeds() {
		addQustion();	
	}
    public void PreJob() {
		
	}
	/**
	 * Runs the network work chosen by the flags. An audio post uploads the recorded file as
	 * "Question_<celebid>.amr" with its length in seconds; a text post sends empty file and length
	 * fields. User-supplied values are passed through Uri.encode.
	 */
	public void DoJob() {
		if (gLikesFlag) {
			bLikesResult		= GlobalData.insertLike(String.format(Urls.insertLikeChatUrl,GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), objChatDataAskMe.celebid, objChatDataAskMe.chatid, objData.strQuestionID, "question"));
		}
		else if (gPostFlag) {
			bProgressResult =  false;
			String strUSERPIC = User.getInstance().getProfileImagePath();
			if (bQAudio) {
				// commentType is reset here from bQAudio, so the upload kind follows the current
				// mode rather than any earlier assignment.
				commentType = "Audio";
				String url = String.format(Urls.submitQuestionUrl, GlobalData.getDPIText(), Uri.encode(User.getInstance().getRegUserEmail()), objChatDataAskMe.celebid, pid, Uri.encode(User.getInstance().getRegUserName().trim()), strUSERPIC, commentType, Uri.encode(commentStr), "Question_" + objChatDataAskMe.celebid + ".amr", String.valueOf(iTime), "askme");
				strPostResult = ChatQuestionData.postQuestionWithFileUpload(url, SDCard.getFileName(SDCard.FILE_QUESTION_AUDIO));
			}
			else {
				commentType = "Text";
				String url = String.format(Urls.submitQuestionUrl, GlobalData.getDPIText(), Uri.encode(User.getInstance().getRegUserEmail()), objChatDataAskMe.celebid, pid, Uri.encode(User.getInstance().getRegUserName().trim()), strUSERPIC, commentType, Uri.encode(commentStr), "", "", "askme");
				strPostResult = ChatQuestionData.postQuestion(url);
			}
		}
		else {  
			bProgressResult =  false;
			String url = String.format(Urls.getAskmeQuestionAnswerUrl, objChatDataAskMe.celebid, pid, GlobalData.getDPIText(), User.getInstance().getUserLanguage(),Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName()));
			iResult = ChatQuestionData.getInstance().fetchQuestion(url);
		}
	}
	public void PostJob() {
		// Each flag is cleared once its result is handled, so the next job falls back to a fetch
		// unless a flag is set again.
		if (gLikesFlag) {
	   		gLikesFlag = false;
	   		if (bLikesResult) {
	   			refreshLikeQuestion(); 
	   			GlobalData.gUpdatedValue="0";
	   		}
	   		else {
	   			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.erroffline));
	   		}
		}
	   	else if (gPostFlag) {
	   		if (strPostResult.equalsIgnoreCase("0") || strPostResult.equalsIgnoreCase("-1")) {	   			
	   			if (strPostResult.equalsIgnoreCase("-1")) {
	   				Toast toast = Toast.makeText(this,  resources.getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, -10);
					toast.show();
	   			}
	   			else if (strPostResult.equalsIgnoreCase("0")) {
	   				Toast toast = Toast.makeText(this,  resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, -10);
					toast.show();
	   			}
	   		}
	   		else {
	   			// Only text posts are appended locally; a successful audio post just shows its
	   			// message and does not add a row.
	   			GlobalData.isCommented = true;
	   			String strMessage = "";
	   			if (bQAudio) {
	   				strMessage = resources.getString(R.string.msgsuccessquestionaudio);
	   			}
	   			else {
	   				strMessage = resources.getString(R.string.msgsuccessquestiontext);
	   				addCommentData(strPostResult);
	   			}
	   			Toast toast = Toast.makeText(this,  strMessage, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, -10);
				toast.show();
				// Clearing the box also makes the text watcher switch back to voice mode.
				et.setText(""); 
	   		}
	   		iTime = 0;	   		
	   		gPostFlag = false;
	   	}
	   	else {
	   		if (iResult == 0) {
	   			Toast toast = Toast.makeText(this,  resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
	   			toast.show();		
	   		}
	   		else if (iResult == -1) {
	   			Toast toast = Toast.makeText(this,  resources.getString(R.string.msgerrorquestion), Toast.LENGTH_SHORT);
	   			toast.show();	
	   		}
	   		else {
	   			// Any result other than 0 or -1 counts as loaded rows and renders them.
	   			addQustion();
	   		}
	   	}
	}
	public void RefreshStop()
    {
    	// Resets the counter used by timerTaskdisconnect and cancels the refresh timer if one
    	// exists.
    	iRefreshCout = 0;
    	if (timerRefresh != null) {
    		timerRefresh.cancel();
    		timerRefresh = null;
    	}
    }	
	private void refreshLikeQuestion() {
		// Updates the like on the shared entry with the matching question id, then rebuilds all
		// rows.
		ChatQuestionData.getInstance().refreshLikeQuestionArrayList(objData.strQuestionID);
		addQustion();		
	}	
	public void onInfo(MediaRecorder mr, int what, int extra) {
    	// Stops the recorder at the 30-second limit; state stays Started, so the finger release
    	// still posts what was recorded.
    	if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
    		onClick_RecordStop(null);
		}
	}
	// Updates the recording timer once per second and stops at 30 seconds
	private final Runnable updateUI = new Runnable() {
    	public void run() {
    		try {
    			// The label is written before the increment, so iTime 7 shows "00 : 07" and then
    			// becomes 8. At 30 the timer and recorder are both stopped.
    			txtQTime.setText(String.format("00 : %02d", iTime));
    			if (iTime < 30) {
    				iTime++;
    			}
    			else {
    				setIsIncrementing(false); 
	    			stopRecording();
    			}
    		}
    		catch (Exception ex) {
    			 setIsIncrementing(false);
    		}
    	}
    }; 
    
    /**
     * Runs on the timer's own thread. Its second run (count 1) cancels the refresh timer and
     * starts a fetch through the two-argument IntProgress.
     */
    private TimerTask timerTaskdisconnect = new TimerTask() {
 		public void run() {
 			if (iRefreshCout == 1){
	    		RefreshStop();
	    		IntProgress progress = new IntProgress(ChatQuestionActivity.this,false);
	    		progress.execute(); 	
	       	}
 			iRefreshCout++;
 		}
 	};
 	/**
 	 * Rebuilds both lists from scratch on every call, inflating one row per question. Rows whose
 	 * trimmed user name matches the registered name (ignoring case) go under my questions, and the
 	 * rest go under other questions.
 	 */
 	private void addQustion() {
 		boolean isMyQuestion = false, isOtherQuestion = false;
 		int myQuestionCount = 0, otherQuestionCount = 0;
 		txtMyQuestions.setVisibility(View.GONE);
 		txtOtherQuestions.setVisibility(View.GONE);
 		linearMyQuestions.removeAllViews();
 		linearOtherQuestions.removeAllViews();
	   	for (int i = 0; i < ChatQuestionData.getInstance().getCount(); i++) {
	   		final LayoutInflater inflater = LayoutInflater.from(this);
	   		final View convertView = inflater.inflate(R.layout.chatquestionaudiotextitem, null);
	   		ImageViewRounded imgUser = (ImageViewRounded) convertView.findViewById(R.id.imguser);
	   		TextView tvUserName = (TextView)convertView.findViewById(R.id.tvusername);
	   				   				   		
	   		LinearLayout llQuestion = (LinearLayout)convertView.findViewById(R.id.llQuestion);
	   		TextView tvquestiontext = (TextView) convertView.findViewById(R.id.tvquestiontext);
	   		LinearLayout llQuesAudio = (LinearLayout)convertView.findViewById(R.id.llQuesAudio);	   				   		
	   		ImageView imgQuesListen = (ImageView) convertView.findViewById(R.id.imgQuesListen);
	   		ProgressBar bgQuesProgressbar = (ProgressBar) convertView.findViewById(R.id.bgQuesProgressbar); 
	   		
	   		RelativeLayout relativeAskmeAns = (RelativeLayout)convertView.findViewById(R.id.relativeAskmeAns);
	   		LinearLayout llAnswer = (LinearLayout)convertView.findViewById(R.id.llAnswer); 
	   		TextView tvanswertext = (TextView) convertView.findViewById(R.id.tvanswertext); 
	   		
	   		LinearLayout llAnsAudio = (LinearLayout)convertView.findViewById(R.id.llAnsAudio);	   		
	   		ImageViewRounded imgCeleb = (ImageViewRounded) convertView.findViewById(R.id.imgCeleb);
	   		ImageView imgAnsListen = (ImageView) convertView.findViewById(R.id.imgAnsListen);
	   		ProgressBar bgAnsProgressbar = (ProgressBar) convertView.findViewById(R.id.bgAnsProgressbar); 	   		
	   		ImageView imgLike = (ImageView)convertView.findViewById(R.id.imglike);  				   		 		
	   		TextView tvLike = (TextView) convertView.findViewById(R.id.txtlike);			
	   		TextView tvtime = (TextView) convertView.findViewById(R.id.txttime); 
	   		LinearLayout lllike = (LinearLayout) convertView.findViewById(R.id.lllike); 
	   		LinearLayout llShare = (LinearLayout) convertView.findViewById(R.id.llshare);	
	   		final ChatQuestionData.QuestionData classobj = ChatQuestionData.getInstance().getQuestion(i);
	   		// A null entry ends the rebuild, leaving later rows unadded and both headers hidden.
	   		if (classobj == null) 
	   			return;
	   		
	   		relativeAskmeAns.setVisibility(View.GONE);
	   		llQuestion.setVisibility(View.GONE);
	   		llQuesAudio.setVisibility(View.GONE);
	   		llAnswer.setVisibility(View.GONE);
	   		llAnsAudio.setVisibility(View.GONE);
	   		if (classobj.strQuestionType.equalsIgnoreCase("Text")) {
	   			llQuestion.setVisibility(View.VISIBLE);
	   			tvquestiontext.setText(classobj.strQuestionText);
	   		}
			else if (classobj.strQuestionType.equalsIgnoreCase("Audio")) {
				llQuesAudio.setVisibility(View.VISIBLE);
			}
	   		// Only "True" or "False" (any case) are expected; any other value hides the answer
	   		// views the same way "False" does.
	   		if (classobj.strAnswerAvailable.equalsIgnoreCase("True")) {
	   			if (classobj.strAnswerType.equalsIgnoreCase("Text")) {
		   			relativeAskmeAns.setVisibility(View.VISIBLE);
		   			llAnswer.setVisibility(View.VISIBLE);
		   			tvanswertext.setText(classobj.strAnswerText);
		   		}
				else if (classobj.strAnswerType.equalsIgnoreCase("Audio")) {
					llAnsAudio.setVisibility(View.VISIBLE);
					relativeAskmeAns.setVisibility(View.VISIBLE);
				}
	   		} else if(classobj.strAnswerAvailable.equalsIgnoreCase("False")) {
				llAnswer.setVisibility(View.GONE);
	   			llAnsAudio.setVisibility(View.GONE);
	   			relativeAskmeAns.setVisibility(View.GONE);
			 } else{
	   			llAnswer.setVisibility(View.GONE);
		   		llAnsAudio.setVisibility(View.GONE);
		   		relativeAskmeAns.setVisibility(View.GONE);	   			
	   		}
	   		tvtime.setText(GlobalData.timeDiplay(classobj.strTime)); 
	   		tvUserName.setText(classobj.strUSERNAME);
	   		tvLike.setText(classobj.strLikes + getResources().getString(R.string.likes));
			if (classobj.strislike.trim().equalsIgnoreCase("true")) {
				imgLike.setSelected(true); 
			}
			else {
				imgLike.setSelected(false);
			}	   		
	   		GlobalData.imageloaderwork.DisplayImage(classobj.strUSERPIC, imgUser, R.drawable.profile_default_thumb, false);
	   		GlobalData.imageloaderwork.DisplayImage(classobj.strCelebPic, imgCeleb, R.drawable.profile_default_thumb, false);	
	   		
	   		if (imgLike != null) {
	   			// Ids are set to the row index so onClick_Heart, onClick_PlayQuestion and
	   			// onClick_Share_Questions can find the question through getQuestion(v.getId()).
	   			imgLike.setId(i);
	   		}
	   		if (imgQuesListen != null) {
	   			imgQuesListen.setId(i);
	   			imgQuesListen.setTag(bgQuesProgressbar);
	   			// The global play index keeps the playing row's speaker selected across rebuilds;
	   			// other rows get their bars reset.
	   			if (GlobalData.gChatPlayIndex == i) {
	   				imgQuesListen.setVisibility(View.VISIBLE);
	   				imgQuesListen.setSelected(true);
	   			}
	   			else {
	   				imgQuesListen.setSelected(false);
	   				bgQuesProgressbar.setProgress(0);
	   				bgQuesProgressbar.setMax(0);
	   			}
	   		}
	   		if (imgAnsListen != null) {
	   			imgAnsListen.setId(i);
	   			imgAnsListen.setTag(bgAnsProgressbar);
	   			if (GlobalData.gChatPlayIndex == i) {
	   				imgAnsListen.setVisibility(View.VISIBLE);
	   				imgAnsListen.setSelected(true);	   			
	   			}
	   			else {
	   				imgAnsListen.setSelected(false);
	   				bgAnsProgressbar.setProgress(0);
	   				bgAnsProgressbar.setMax(0);	   			
	   			}	   			
	   		}
	   		if (lllike != null) {
	   			lllike.setId(i);
	   		}
	   		if (llShare != null) {
	   			llShare.setId(i);
	   		}
	   		
	   		if (classobj.strUSERNAME.trim().equalsIgnoreCase(User.getInstance().getRegUserName().trim())) {
	   			linearMyQuestions.addView(convertView);
	   			isMyQuestion = true;
	   			myQuestionCount++;
	   		}
	   		else {
	   			linearOtherQuestions.addView(convertView);
	   			isOtherQuestion = true;
	   			otherQuestionCount++;
	   		}
	   	}
	   	if (isMyQuestion) {
	   		txtMyQuestions.setVisibility(View.VISIBLE);
	   		// The header uses the singular string for a count of 1 and the plural for more, e.g.
	   		// three rows give the plural string followed by " (3)".
	   		if (myQuestionCount > 1) {
	   			txtMyQuestions.setText(getString(R.string.my_questions) + " (" + myQuestionCount + ")");
	   		} else{
	   			txtMyQuestions.setText(getString(R.string.my_question) + " (" + myQuestionCount + ")");
	   		}
	   	}
	   	if (isOtherQuestion) {
	   		txtOtherQuestions.setVisibility(View.VISIBLE);
	   		if (otherQuestionCount > 1) {
	   			txtOtherQuestions.setText(getString(R.string.other_questions) + " (" + otherQuestionCount + ")");
	   		} else{
	   			txtOtherQuestions.setText(getString(R.string.other_question) + " (" + otherQuestionCount + ")");
	   		}
	   	}
 	}
 	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// The active Facebook session is written into the saved state alongside the default
		// instance state.
		Session.saveSession(session, outState);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results are forwarded to the session only when one is active.
		if (FacebookLogin.getInstance().checkActiveSession()) {
			Session.getActiveSession().onActivityResult(ChatQuestionActivity.this, requestCode, resultCode, data);
		}
	}

	public void onClick_Share_Questions(View v) {
		StopChatPlaying();
		GlobalData.InsertFlurryLog("Chat : Question - Share");
    	String cName = objChatDataAskMe.celebrity_name.toLowerCase().replace(" ", "_");
    	try {
    		GlobalData.InsertApsalarLog("Askme_" + cName + "_total_shares");	
		}
		catch (Exception e) {
		}
    	objData = ChatQuestionData.getInstance().getQuestion(v.getId());
		showSharePopup();
	}
	private void showSharePopup() {
		sharedg = new ShareDialog(this, this);
		sharedg.init();
		sharedg.show();
	}
	@Override
	public void onFBLoginCompleted(int resultcode) {
		// Only the login result code for this screen shares the question and logs the share.
		if (resultcode == GlobalData.gLPFBLogin) {
			FacebookLogin.getInstance().FBShareChatQuestion();
			GlobalData.insertLogActivity("Answer", "facebook", objData.strQuestionID, objChatDataAskMe.celebid,  objData.strQuestionType);
		}
	}
	@Override
	public void onDialogResult(String result) {
		// The selected question's data is copied into the static share fields first, then the
		// result string picks the channel. Any exception, including a null objData, is swallowed.
		try {
			celebName = objChatDataAskMe.celebrity_name;
			imageLink = objChatDataAskMe.thumburl;
			desc = objData.strQuestionText;
			username = objData.strUSERNAME;
			if (objData.strQuestionType.equalsIgnoreCase("audio")) {
				commentType = "Audio";
				commentShareUrl = objData.strAudioURL;
			}
			else {
				commentType = "Text";
				commentShareUrl = objData.strShareurl;
			}
			if (result.equals("FBSHARE")) {
				GlobalData.InsertFlurryLog("Chat Question Answer share: Facebook");
				// isFBLogedin is still called with the saved bundle, but Login runs whatever it
				// returns.
				if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle, GlobalData.gLPFBLogin)) {
	            	FacebookLogin.getInstance().Login();
	            }
				else {
					FacebookLogin.getInstance().Login();
				}  	 
			}
			else if (result.equals("SMSSHARE")) {
				GlobalData.insertLogActivity("", "SMS", objData.strQuestionID, objChatDataAskMe.celebid, commentType); 
				GlobalData.InsertFlurryLog("Chat Question Answer share: SMS");
				String msgText = "Hey, " + username + " has asked a question to " + celebName + "\n "+ desc + "\n Chat with famous celebrity, download Follo app \n http://www.app-download.example/app.aspx";
				// Sends a view intent with the SMS MIME type and a body extra through a chooser;
				// with no matching app, a toast is shown instead.
				Uri smsUri = Uri.parse("tel:" + "123456");
				Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
				intent.putExtra("sms_body", msgText);
				intent.setType("vnd.android-dir/mms-sms");
				try {					
					startActivityForResult(Intent.createChooser(intent, "Send Message"), 2);
				}	    			
				catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(this, resources.getString(R.string.errsmsclient), Toast.LENGTH_SHORT).show();
				}
			}
			else if (result.equals("WHATSAPP")) {
				GlobalData.insertLogActivity("", "whatsapp", objData.strQuestionID, objChatDataAskMe.celebid, commentType);
				GlobalData.InsertFlurryLog("Chat Question Answer share: whatsapp");
				String msgText = "Hey, " + username + " has asked a question to " + celebName + "\n "+ desc + "\n Chat with famous celebrity, download Follo app \n http://www.app-download.example/app.aspx";				
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);
				PackageManager pm = getApplicationContext().getPackageManager();	
			    // Targets the first resolved activity whose package starts with the checked prefix
			    // by setting its component explicitly; if none is found, only a toast appears.
			    List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);   
			    boolean temWhatsApp=false;
			    for (final ResolveInfo info : matches) {
			        if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
			            final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
			            sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
			            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
			            sendIntent.setComponent(name);
			            temWhatsApp=true;
			            break;
			        }
			    }
			    if(temWhatsApp) {
			    	startActivityForResult(sendIntent,4);
			    } else {
			    	Toast.makeText(this, resources.getString(R.string.errwhatsappclient), Toast.LENGTH_SHORT).show();
			    }
			}
			else if (result.equals("MAILSHARE")) { 
				GlobalData.insertLogActivity("", "email", objData.strQuestionID, objChatDataAskMe.celebid, commentType); 
				GlobalData.InsertFlurryLog("Chat Question Answer share: Email");
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				// A single empty address leaves the recipient for the user to fill in.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
				final String strbody = "Hey, " + username + " has asked a question to " + celebName + "\n "+ desc + "\n Chat with famous celebrity, download Follo app \n http://www.app-download.example/app.aspx";
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "StarChitChat" + celebName);
				emailIntent.putExtra(Intent.EXTRA_TEXT, strbody);
				try {					
					startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"), 3);
				}	    			
				catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(this, resources.getString(R.string.errgmailclient), Toast.LENGTH_SHORT).show();
				}  				
			}
			else if (result.equals("GOOGLESHARE")) {
				GlobalData.insertLogActivity("", "gplus", objData.strQuestionID, objChatDataAskMe.celebid, commentType); 
				GlobalData.InsertFlurryLog("Chat Question Answer share: Google+");
				String strDesc = "";
				if (commentType.equalsIgnoreCase("Text")) {
					strDesc = "Hey, " + username + " has asked a question to " + celebName;
				}
				else if (commentType.equalsIgnoreCase("Audio")){
				 	strDesc = "Hey, " + username + " has asked a question to " + celebName; 
				}
				else if (commentType.equalsIgnoreCase("ChitChat")){
					desc = "";
					strDesc = "Hey, listen to the audio chat of  " + celebName; 
				}
				strDesc += "\n" + desc + "\n Chat with famous celebrity, download Follo app app \n http://www.app-download.example/app.aspx";
		        Intent shareIntent =  ShareCompat.IntentBuilder.from(this)
		        .setSubject("StarChitChat " + celebName)
		        .setType("text/*")
		        .setText(strDesc)
		        .getIntent()
		        .setPackage("com.google.android.apps.plus");
		        try {
		        	startActivityForResult(shareIntent, 0);
		        }
		        catch (android.content.ActivityNotFoundException ex) {
		        	Toast.makeText(this, resources.getString(R.string.errgoogleclient), Toast.LENGTH_SHORT).show();
		        }				
			}
			else if (result.equals("CANCEL")) {			
			}
		}
		catch (Exception ex) {
		}
	}
 	/**
 	 * Plays the question audio for an audio question, otherwise the answer audio for an audio
 	 * answer; in any other case the URL stays empty, startPlayer fails, and PostJob shows the
 	 * server error toast.
 	 */
 	private class PlayJob implements JobInf {
		public void PreJob() {
			bProgressDialog				= true;
		}
		public void DoJob() {
			String playUrl = "";
			if (objData.strQuestionType.equalsIgnoreCase("audio")) {
				playUrl = objData.strAudioURL;
			}
			else {
				if (objData.strAnswerType.equalsIgnoreCase("audio")) {
					playUrl = objData.strAnsAudioURL;
				}
			}			
			bProgressResult =  startPlayer(playUrl);
		}
		public void PostJob() {
			if (bProgressResult) {
				isPlaying = true;
				progressBar.setVisibility(View.VISIBLE);
				speakerView.setSelected(true);
				progressBar.setProgress(0);	
				// The bar max is 20 per second of length, matching the step run takes each pass.
				progressBar.setMax(Integer.parseInt(objData.strLength) * 20);
				new Thread(ChatQuestionActivity.this).start();
			}
			else {
				Toast toast = Toast.makeText(ChatQuestionActivity.this,  resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);
	    		toast.show();	
			}
			bProgressDialog				= false;
		}
	}
}
