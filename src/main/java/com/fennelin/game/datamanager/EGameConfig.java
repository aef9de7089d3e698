/*
 * Constants shared by the stats uploader; the upload URL can be overridden through the
 * egame.upload.url system property.
 */
package com.fennelin.game.datamanager;

public class EGameConfig {
	public static final String START_LOG = "1";
	public static final String SINGLE_GAME_LOG = "d";
	public static final String UPLOAD_URL = System.getProperty("egame.upload.url", "http://stats.example/dot.htm");
	public static final String EGAME_TAG = "Sample_Single_Data_Tag";
}
