/*
 * Plays short sound effects through one shared SoundPool and looping background tracks through
 * MediaPlayers, all kept in static state keyed by raw resource id. The two-argument setContext
 * builds the pool and loads each listed resource, recording the pool's sample id so playSound can
 * find it later. playMedia lazily creates one looping player per resource id and keeps it in a
 * map. stopMedia stops, releases and removes that player, so the next playMedia for the same id
 * builds a new one.
 */
package com.li.game.bird.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * SoundPool，有自己的一个音频播放队列，可以将内存中的音频缓冲区进行音频播放。
 * 是一种短时高效的音频播放,适合使用在一些如点击事件的短促音频播放或者游戏中音频播放。
 * <p>
 * MediaPlayer     长时间播放，这里用于循环播放背景音乐
 */
public class SoundPoolUtils {
    /**
     * Set by whichever setContext overload runs first; after that both overloads do nothing, so
     * calling the one-argument form first means no SoundPool is ever built and playSound will
     * fail.
     */
    private static volatile boolean isInit;
    private static Context soundContext;
    private static SoundPool soundPool;
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned; playSound only plays
     * ids found here.
     */
    private static Map<Integer, Integer> soundPlayMap = new HashMap<>();
    /**
     * Holds at most one live MediaPlayer per resource id; playMedia adds entries and stopMedia
     * removes them after release.
     */
    private static Map<Integer, MediaPlayer> mediaPlayMap = new HashMap<>();

    static {
        isInit = false;
    }

    public static void setContext(Context context) {
        if (!isInit) {
            isInit = true;
            soundContext = context;
        }
    }

    /**
     * 注册资源
     *
     * @param context 上下文
     * @param sound   需要加载的音频资源 id
     */
    public static void setContext(Context context, int[] sound) {
        if (!isInit) {
            isInit = true;
            soundContext = context;
            // SoundPool.Builder exists only from API 21, so older devices use the constructor
            // instead, which allows 2 streams here rather than 3.
            if (Build.VERSION.SDK_INT >= 21) {
                //api 21以上
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(3);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                //api 21以下
                //构造方法1表示：最大并发数
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            }
            for (int soundItem : sound) {
                // A resource listed twice is loaded only once, because the second lookup finds the
                // sample id already stored.
                Integer soundId = soundPlayMap.get(soundItem);
                if (soundId == null) {
                    //构造方法2表示：加载的音频文件；构造方法3表示：音频的优先级，目前没有效果，默认即可
                    soundId = soundPool.load(soundContext, soundItem, 1);
                    soundPlayMap.put(soundItem, soundId);
                }
            }
        }
    }

    /**
     * 播放
     *
     * @param sound 已注册的音频资源 id
     */
    public static void playSound(int sound) {
        Integer soundId = soundPlayMap.get(sound);
        if (null != soundId) {
            // Plays at full volume on both channels, priority 0, loop 0 so it plays once, at
            // normal rate 1.
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    private static MediaPlayer initMedia(int sound) {
        MediaPlayer mediaPlayer = MediaPlayer.create(soundContext, sound);
        // With looping on, a single start keeps the track repeating until stopMedia stops it.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
//                播放
                mp.start();
            }
        });
        return mediaPlayer;
    }

    public static void playMedia(int sound) {
        try {
            MediaPlayer mediaPlayer = mediaPlayMap.get(sound);
            // A player already in the map is left as it is, whether playing or not; only a missing
            // one gets created.
            if (null == mediaPlayer || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    synchronized (mediaPlayMap) {
                        // Reading the map again under the lock keeps two callers from each
                        // creating a player for the same id.
                        mediaPlayer = mediaPlayMap.get(sound);
                        if (mediaPlayer == null) {
                            mediaPlayer = initMedia(sound);
                            mediaPlayMap.put(sound, mediaPlayer);
                            // MediaPlayer.create 已经完成准备，直接开始播放
                            mediaPlayer.start();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void stopMedia(int sound) {
        MediaPlayer mediaPlayer = mediaPlayMap.get(sound);
        try {
            if (null != mediaPlayer) {
                synchronized (mediaPlayMap) {
                    // This lookup is repeated under the same lock that playMedia uses. Removing
                    // the entry after release makes a later playMedia build a fresh player rather
                    // than reuse a released one.
                    mediaPlayer = mediaPlayMap.get(sound);
                    if (null != mediaPlayer) {
                        // 1. 停止播放
                        mediaPlayer.stop();
                        // 2. 释放资源
                        mediaPlayer.release();
                        mediaPlayMap.remove(sound);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
