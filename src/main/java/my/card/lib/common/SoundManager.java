package my.card.lib.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import my.card.lib.lite.R;

/** Short button sounds through a SoundPool, and one speech file at a time from the assets. */
public class SoundManager {
	public static final int SOUNDPOOLSND_TURN_PAGE = 0, SOUNDPOOLSND_Fun_ONPEN = 1, SOUNDPOOLSND_PRESS_BTN = 2;

	SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(3).build();
	int[] arySoundIds;
	MediaPlayer mSpeechPlayer;

	public SoundManager(Context ctx) {
		arySoundIds = new int[]{mSoundPool.load(ctx, R.raw.turn_page, 1),
				mSoundPool.load(ctx, R.raw.pen, 1), mSoundPool.load(ctx, R.raw.press_btn, 1)};
	}

	public void playSound(int snd) {
		mSoundPool.play(arySoundIds[snd], 1, 1, 1, 0, 1);
	}

	/** Stops the speech playing and plays the asset at path; onDone runs when it ends. */
	public void PlaySpeech(Context ctx, String path, MediaPlayer.OnCompletionListener onDone) {
		if (mSpeechPlayer != null)
			mSpeechPlayer.release();
		mSpeechPlayer = new MediaPlayer();
		try (AssetFileDescriptor fd = ctx.getAssets().openFd(path)) {
			mSpeechPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mSpeechPlayer.setOnCompletionListener(onDone);
			mSpeechPlayer.prepare();
			mSpeechPlayer.start();
		} catch (Exception e) {
		}
	}
}
