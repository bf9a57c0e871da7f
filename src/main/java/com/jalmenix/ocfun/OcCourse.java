/*
 * Holds the course's global state in static fields and routes platform requests through an
 * IActivityRequestHandler. The constructor restores progress from Preferences and derives launch
 * and memory flags. create() then probes internal assets to count topics and pages, records the
 * instance in instance2, picks the first screen and may fetch a version marker from the server.
 * Screens read and write the static fields directly, and setSharedPreferences() writes progress
 * back. The static helpers that use instance2 or activityHandler therefore work only after the
 * constructor and create() have run.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.GameMolecule;
import com.jalmenix.memory.MemoryDetails;
import com.jalmenix.ninja.AtomiEnergylevel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OcCourse extends BaseGame
{
	public static int currentTopic;
	public static int currentPage;
	public static int numberofTopics;
	/**
	 * Index 0 holds a placeholder 0 added in create(), so entry n is the page count of topic n.
	 */
	public static ArrayList<Integer> numberofPagesperTopic;
	public static List<GameMolecule> allMolecules;
	public static int ninjalevel;
	public static AtomiEnergylevel.MindState ninjacurrentState;
	public static List<GameMolecule> allCards;
	public static int cardslevel;
	public static int numberofPuzzlePoints;
	public static List<String> solvedPuzzles;
	
	public static boolean AdIsloading;
	public static boolean AdLoaded;
	public static HashMap< String, Texture > cardsTextures;

	public static boolean fullversion;

	public static boolean Abo;
	public static boolean showGame;
	public static boolean jumptoPage;
	private Preferences preferences;

	public static String qca;
	/**
	 * Filled from qca split on '-', and stays empty when qca is empty.
	 */
	public static List<String> QuestionsCorrectAnswered;
	String[] answerParts;
	public static boolean animationfinished;
	
	public static long totalmemory;
	public static long availablememory;
	public static boolean notenoughmemory;
	public static boolean noninjanomemory;
	public static boolean showLowMemOnlyOnce;

	public static int animation;
	public static String animations;
	public static String YoutubeVideoUrl="";
	/**
	 * Set by the constructor, and every static platform call below dereferences it.
	 */
	private static IActivityRequestHandler activityHandler;
	private static MemoryDetails memoryDetails;
	public static boolean quit;
    public static boolean showIntro;
    public static boolean old;
    public static int timesOpened;
    public static String url="";
    /**
     * Base address used by getPathToTempfilefromURL and checkVersion.
     */
    public static String server="http://www.courseserver.example";
    /**
     * Assigned in create(); checkAbo(String), updateAbo and setSharedPreferences dereference it,
     * so they need create() to have run first.
     */
    private static OcCourse instance2;
	public static String currentPageS;
	public static String currentMoleculeS;

	public static String preis="";
	public static String waehrung="";

	public static boolean NetworkTypeWIFI;
    public static int pagesToGo;
    public static int ADERRORCODE=-1;



    /**
     * Restores topic, page, pagesToGo and timesOpened from preferences, then counts this launch by
     * incrementing timesOpened.
     */
    public OcCourse(IActivityRequestHandler activityHandler, Preferences preferences, long ttmemory, long tavailablememory )
	{
		OcCourse.activityHandler = activityHandler;
		this.preferences=preferences;
		currentTopic=this.preferences.getPage(Preferences.pref.currentTopic);
		currentPage=this.preferences.getPage(Preferences.pref.currentPage);
		pagesToGo=this.preferences.getPage(Preferences.pref.pagesToGo);
        timesOpened=this.preferences.getPage(Preferences.pref.timesOpened);
        old=false;
			timesOpened++;
            // A stored 0 is treated as unset, so 15 becomes the default.
            if (pagesToGo==0) pagesToGo=15;

        int j=this.preferences.getjump();
        // On the 3rd, 8th and 20th opening the stored jump flag is overridden, so jumptoPage is
        // false on those launches.
        if (timesOpened==3 ||   timesOpened==8 || timesOpened==20) j=0;
		if (j==1) jumptoPage=true; else jumptoPage=false;
		qca=this.preferences.getcorrectAnswers();
		numberofPuzzlePoints=3;
		QuestionsCorrectAnswered=new ArrayList<String>();
		if (!qca.isEmpty())	{
            // For example, "3-7-12" yields the entries "3", "7" and "12".
            answerParts = qca.split("-");

            for (int i = 0; i < answerParts.length; i++)
                QuestionsCorrectAnswered.add(answerParts[i]);
        }
		totalmemory=ttmemory;
		availablememory=tavailablememory;
		// Uses the values passed in by the caller, before they are replaced; for example,
		// 2000000000 total and 500000000 available gives true.
		if (totalmemory>1750000000 && availablememory>400000000) showGame=true; else showGame=false;
		// the reported memory is replaced by fixed values from here on
         totalmemory=900000000;
        availablememory=900000000;
		if (availablememory<=300000000) notenoughmemory=true; else notenoughmemory=false;
		if (availablememory<200000000) quit=true; else quit=false;
		// With both values fixed at 900000000, this is true because 900000000 <= 1100000000, so
		// the later availablememory check is skipped and showLowMemOnlyOnce ends up true.
		if (totalmemory<=1100000000) noninjanomemory=true; else noninjanomemory=false;
		if (noninjanomemory) notenoughmemory=true;
		notenoughmemory=false;
		if (!noninjanomemory) if (availablememory<=500000000) noninjanomemory=true; else noninjanomemory=false;
        showLowMemOnlyOnce=noninjanomemory;

		// A user with no recorded correct answers sees the intro.
		if (!qca.isEmpty())	showIntro=false; else showIntro=true;
    }

	/**
	 * Copies the response body of url into a temp file ending in .g3db, marked for deletion when
	 * the JVM exits, and returns its absolute path.
	 */
	private static String downloadToTempFile(String url) throws IOException {
		URLConnection urlc = (new URL(url)).openConnection();
		urlc.connect();

		InputStream stream = null;
		stream = urlc.getInputStream();
		if (stream == null) {
			throw new RuntimeException("stream is null");
		}
		File tmp = File.createTempFile("modeltmp", ".g3db");
		tmp.deleteOnExit();
		final String path = tmp.getAbsolutePath();
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			byte[] buffer = new byte[128];
			// Copies in 128-byte chunks until read returns -1 (or 0).
			while (true) {
				int len = stream.read(buffer);
				if (len <= 0) {
					break;
				}
				out.write(buffer, 0, len);
			}
		} finally {
			// The input stream is closed even if writing fails, and errors from close are ignored.
			try {
				stream.close();
			} catch (IOException ex) {
			}
		}
		return path;
	}


    /**
     * Prefixes server and '/', so "m/a.g3db" becomes server + "/m/a.g3db".
     */
    public static String getPathToTempfilefromURL(String url) throws IOException
	{
        return downloadToTempFile(server.concat("/").concat(url));
	}

    /**
     * Relies on countTopics() having set numberofTopics, and appends one count per topic after the
     * placeholder at index 0.
     */
    private void loadPagesPerTopic() {
        boolean filepresent=true;
        String subt;
        String fn;
        int untertopics;
        int topics;
        for (topics=1; topics<numberofTopics +1; topics++)
            {
            untertopics=0;
            filepresent=true;
            while(filepresent)
                {
                untertopics++;
                subt= Integer.toString(topics);
                // Topic and page are each zero-padded below 10, so topic 3, page 12 probes
                // sae1r/0312.bin and topic 3, page 1 probes sae1r/0301.bin.
                if (topics<10)
                    subt="0".concat(subt);
                if (untertopics<10)
                    subt=subt.concat("0");
                subt= subt.concat(Integer.toString(untertopics));
                fn="sae1r/".concat(subt).concat(".bin");
                filepresent= Gdx.files.internal(fn).exists();
                }
            // untertopics stops one past the last existing page, so a topic whose page 01 is
            // missing records 0.
            numberofPagesperTopic.add(untertopics-1);

            }
    }

    /**
     * Probes sae1r/TT01.bin for TT = 01, 02, ... until one is missing; the loop overshoots by one,
     * hence the final decrement, e.g. files 01 to 04 give 4.
     */
    private void countTopics() {
        numberofTopics=0;
        boolean filepresent=true;
        String subt;
        String fn;
        while(filepresent)
            {
            numberofTopics++;
            subt= Integer.toString(numberofTopics);
            if (numberofTopics<10) subt="0".concat(subt);
            subt= subt.concat("01");
            fn="sae1r/".concat(subt).concat(".bin");
            filepresent= Gdx.files.internal(fn).exists();

            }
        numberofTopics=numberofTopics-1;
        }

	public static boolean sendRegistration(String adId) {
		return activityHandler.sendRegistration(adId);
		}

	public static boolean checkRegistration() {
		return activityHandler.checkRegistration();
		}

	public static boolean checkActivated() {
		return activityHandler.checkActivated();
		}

    public static int getAppStatus() {
        return activityHandler.getAppStatus();
    	}


	/**
	 * showAd, loadAd, setPause, unsetPause, showReview and showWebpage each pass a fixed code to
	 * the handler's showVideo.
	 */
	public static void showAd() {
			activityHandler.showVideo(1);
		}

	public static void loadAd() {
		activityHandler.showVideo(2);
	}

	public static void setPause() {
		activityHandler.showVideo(5);
		}

	public static void unsetPause() {
		activityHandler.showVideo(6);
		}

	public static void showReview() {
		activityHandler.showVideo(3);
	}

    public static void launchBillingFlow() {
        activityHandler.launchBillingFlow();
    }

    public static void endApp() {
        activityHandler.endApp();
    	}

    public static void showWebpage() {
        activityHandler.showVideo(7);
    }
    public static void showVideo(int i) {
        activityHandler.showVideo(i);
    }

    public static void showAppID() {
        activityHandler.showAppID();
    }

    public static boolean checkWLAN() {
        return activityHandler.checkWLANVOLL();
	}
	public static void updateAbo() {
		OcCourse.instance2.checkAbo();
	}

    /**
     * Stores aid before running the check and returns the Abo flag that checkAbo() has just set.
     */
    public static boolean checkAbo(String aid) {
    	instance2.preferences.setaid(aid);
		instance2.checkAbo();
		return Abo;
    }

 	/**
 	 * Persists the progress fields; jumptoPage is written as 1 or 0, the same form the constructor
 	 * reads back through getjump().
 	 */
 	public static void setSharedPreferences()
		{
        int booleanInt = jumptoPage ? 1 : 0;
        instance2.preferences.setSharedPreferences(currentTopic, currentPage,booleanInt,qca, pagesToGo, timesOpened);
        }

   /**
    * Builds "a" plus the number, with one '0' inserted below 1000, so 42 gives "a042" and 1234
    * gives "a1234", then searches for it as a substring of the animations text loaded in create().
    */
   public static boolean checkVideo(int number)
	   {
	   String video;
	   video= "a";
	   if (number<1000) video=video.concat("0");
	   video=video.concat(Integer.toString(number));
	   return animations.contains(video);	   }

    /**
     * Downloads fgh/a2.bin from server and sets old from one character found after a marker
     * string; when the content length is unknown or 0, old keeps its value, and IO errors are
     * swallowed.
     */
    public static void checkVersion()
    {
	   String link=server.concat("/fgh/a2.bin");
		InputStream inputStream=null;
		try {
			URL url = new URL(link);
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setUseCaches(true);
			connection.connect();
			byte[] data=null;
			int totalSize=connection.getContentLength();

			if(totalSize>0){
				inputStream=connection.getInputStream();
				DataInputStream dataInputStream=new DataInputStream(inputStream);
				ByteArrayOutputStream received=new ByteArrayOutputStream();
				byte[] chunk=new byte[4096];
				// Reads exactly the announced length and throws EOFException if the stream ends
				// early; the catch below absorbs it.
				int remaining=totalSize;
				while (remaining>0) {
					int n=dataInputStream.read(chunk, 0, Math.min(chunk.length, remaining));
					if (n<0) throw new EOFException();
					received.write(chunk, 0, n);
					remaining-=n;
				}
				dataInputStream.close();
				data=received.toByteArray();

			if(data.length> 0) {
				String version = new String(data, StandardCharsets.UTF_8);
				int p = version.indexOf("45896847885549394923");
				// Tests the character at offset 21 from the marker start: "6" clears old, any
				// other character sets it, and a missing marker or a body too short also clears
				// it.
				if (p >= 0 && version.length() > p + 21) {
						String v = version.substring(p + 21, p + 22);
						if (v.contains("6")) old = false; else old = true;
						}
					else old = false;
				}
			}
		} catch (IOException e) {
		} finally {
			if (inputStream != null) try { inputStream.close(); } catch (IOException e) {}
		}
	}



	@Override
	public void create()
	{
	    // The lists are created before countTopics and loadPagesPerTopic fill them, and the
	    // placeholder 0 goes in first so indices match topic numbers.
	    super.create();
	    animations=Gdx.files.internal("ksdj.rar").readString();

		currentPageS="";
		currentMoleculeS="";
        numberofPagesperTopic=new ArrayList<Integer>();
        numberofPagesperTopic.add(0);
        allMolecules=new ArrayList<GameMolecule>();
		ninjalevel=1;
		ninjacurrentState= AtomiEnergylevel.MindState.happy;
		allCards=new ArrayList<GameMolecule>();
		cardslevel=1;
		solvedPuzzles = new ArrayList<String>();
        countTopics();
        loadPagesPerTopic();
		instance2 = this;
		memoryDetails = MemoryDetails.getInstance();
		if (OcCourse.notenoughmemory) BaseGame.setActiveScreen( new TopicsMenuScreen() );
        else BaseGame.setActiveScreen( new NetworkTypeScreen() );
		// Set after the other choice, so when quit is true it replaces whichever screen was just
		// selected.
		if (quit) BaseGame.setActiveScreen( new QuitScreen() );
        // The version check runs synchronously here, and only when checkWLAN() returns true.
        if (checkWLAN()) checkVersion();
	}


    public int getCurrentSubtopic() {
        return currentPage;
    }

    public int getCurrentTopic() {
        return currentTopic;
    }

	public void setCurrentSubtopic(int cS) {
		currentPage = cS;
	}

	public void setCurrentTopic(int cT) {
		currentTopic = cT;
	}

    /**
     * Calls the handler's checkAbo first, then takes the Abo flag from preferences.checkAbo().
     */
    public void checkAbo() {
        OcCourse.activityHandler.checkAbo();
        OcCourse.Abo =preferences.checkAbo();
    	}

	public void setNumberofPagesperTopic(int nP) {
		numberofPagesperTopic=OcCourse.numberofPagesperTopic;
	}
    public ArrayList<Integer> getNumberofPagesperTopic() {
       return numberofPagesperTopic;
	}

	public static MemoryDetails getMemoryDetails() {
		return memoryDetails;
	}

}
