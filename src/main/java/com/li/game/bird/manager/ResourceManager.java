/*
 * Fetches from a resource server the list of other apps to promote, caches their icons on external
 * storage and turns them into drawables, and offers bitmap helpers for screenshots and downsampled
 * decoding. loadMoreGames posts the channel to the refresh endpoint and parses the reply into an
 * AppConfigGroup. Entries with this app's id become thisAppConfig; other entries on the same
 * channel get their icons through loadAppIcon and form the new appInfoList. loadAppIcon reads each
 * icon from FILE_PATH and first downloads it through DOWNLOAD_URL when the file is missing.
 * setResources must be called before decoding, because BitmapDrawable and decodeResIdAsBitmap use
 * the stored Resources.
 */
package com.li.game.bird.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.li.game.bird.domain.AppConfig;
import com.li.game.bird.domain.AppConfigGroup;
import com.li.game.bird.domain.DownLoadIconInfo;
import com.li.game.bird.util.HttpUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResourceManager {
    /**
     * Sent as channel_type in each request and used to filter the returned entries.
     */
    private static final int CHANNEL_GOOGLE = 1;
    /**
     * Used as both the width and height bound when icons are decoded.
     */
    private static final int ICON_SIZE = 150;
    /**
     * Marks this app's own entry in the server list, so it is kept apart from the promoted apps.
     */
    private static final int APP_ID = 2004;

    /**
     * The system property "resource.server" can override the base; the endpoint names are appended
     * directly, so the base must end with a slash.
     */
    public static final String SERVER_URL = System.getProperty("resource.server", "http://203.0.113.10:18082/ResourceServer/");
    public static final String REFRESH_NAME = "refreshResource";
    public static final String DOWNLOAD_NAME = "downLoadIcon";
    public static final String APP_NUM_NAME = "queryAppNum";
    // 分享图片名
    private static final String share_name = "shareIcon.png";
    private static final String appName = "shockGrid";

    private static ResourceManager manager = new ResourceManager();
    /**
     * Built once at class load from SERVER_URL; later changes to the property have no effect on
     * these fields.
     */
    public static String REFRESH_URL = SERVER_URL + REFRESH_NAME;
    public static String DOWNLOAD_URL = SERVER_URL + DOWNLOAD_NAME;
    public static String APP_NUM_URL = SERVER_URL + APP_NUM_NAME;
    public final static String FILE_PATH;

    static {
        // Runs at class load; mkdir creates only the last directory level, and its result is not
        // checked.
        FILE_PATH = Environment.getExternalStorageDirectory() + File.separator
                + appName;
        File iconDirectory = new File(FILE_PATH);
        if (!iconDirectory.exists()) {
            iconDirectory.mkdir();
        }
    }

    /**
     * loadMoreGames replaces this list instead of changing it, so a caller holding the old
     * reference keeps seeing the old entries.
     */
    private static List<AppConfig> appInfoList = new ArrayList<>();
    private static AppConfig thisAppConfig = null;
    private static Resources resources;
    /**
     * Gate for loadMoreGames: set false before the request and reset to true only on an exception,
     * so after a blank or non-success reply no further load is tried.
     */
    private static volatile boolean isUpdateMoreGame = true;
    /**
     * Written by takeScreenShot each time it runs.
     */
    private static int screenWidth;
    private static int screenHeight;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return manager;
    }

    public static void setResources(Resources res) {
        resources = res;
    }

    /**
     * 判断是否显示更多游戏
     */
    public boolean isShowMoreGame() {
        int size = appInfoList.size();
        return (size > 0);
    }

    public List<AppConfig> getAppInfoList() {
        return appInfoList;
    }

    /**
     * Posts an empty body; a network failure, a null reply or a non-numeric reply all give 0.
     */
    public int queryAppNum() {
        int i = 0;
        try {
            String content = HttpUtil
                    .sendPost(APP_NUM_URL, "".getBytes());
            i = Integer.parseInt(content);
        } catch (Exception e) {

        }
        return i;
    }

    public AppConfig getThisAppConfig() {
        return thisAppConfig;
    }

    public void loadMoreGames() {
        try {
            // Clearing the flag first means a second call made during this request skips the
            // request.
            if (isUpdateMoreGame) {
                isUpdateMoreGame = false;
                JSONObject jsonObject = new JSONObject();
                // 当前渠道
                jsonObject.put("channel_type", CHANNEL_GOOGLE);
                String content = HttpUtil.sendPost(REFRESH_URL,
                        jsonObject.toJSONString().getBytes());
                // A null or blank reply keeps the previous list and leaves the flag false.
                if (content != null && !"".equals(content.trim())) {
                    AppConfigGroup group = JSON.parseObject(content,
                            AppConfigGroup.class);
                    // Any flag other than "success" keeps the old list; a missing flag throws and
                    // is caught below, which allows a retry.
                    if (group.getFlag().equals("success")) {
                        List<AppConfig> appList = group.getAppList();
                        List<AppConfig> tempList = new ArrayList<>();
                        for (AppConfig config : appList) {
                            int appId = config.getAppId();
                            int chType = config.getChannelType();
                            // With channel 1, an entry with appId 2004 becomes thisAppConfig, any
                            // other id gets its icon and is added, and entries on other channels
                            // are skipped.
                            if (appId != APP_ID && chType == CHANNEL_GOOGLE) {
                                // Icons are loaded one after another inside this loop, so each
                                // download finishes before the next entry is handled.
                                loadAppIcon(config);
                                tempList.add(config);
                            } else if (appId == APP_ID
                                    && chType == CHANNEL_GOOGLE) {
                                thisAppConfig = config;
                            }
                        }

                        // The list is swapped only after the whole loop ends; an exception part
                        // way through keeps the old list.
                        appInfoList = tempList;
                    }
                }
            }
        } catch (Exception e) {
            // Lets the next call try the whole load again.
            isUpdateMoreGame = true;
        }
    }

    /**
     * 加载icon
     */
    private void loadAppIcon(AppConfig config) {
        Drawable bgDrawable = config.getIconDrawable();
        // A drawable already set on the config is reused, so repeated loads do no file or network
        // work for it.
        if (bgDrawable == null) {
            String iconPath = FILE_PATH + File.separator
                    + config.getAppIconName();
            File iconFile = new File(iconPath);
            // The resolved path must lie under FILE_PATH; an icon name that resolves elsewhere,
            // for example through "..", is skipped.
            if (!isInsideDirectory(iconFile, new File(FILE_PATH))) {
                return;
            }
            // An icon file that already exists is reused without a new download.
            if (!iconFile.exists()) {
                JSONObject jObj = new JSONObject();
                jObj.put("app_id", config.getAppId());
                jObj.put("channel_type", CHANNEL_GOOGLE);
                try {
                    String content = HttpUtil.sendPost(DOWNLOAD_URL,
                            jObj.toJSONString().getBytes());
                    DownLoadIconInfo info = JSON.parseObject(content,
                            DownLoadIconInfo.class);
                    // A null reply or a non-success flag leaves both the file and the drawable
                    // unset.
                    if (info == null || !info.getFlag().equals("success")) {
                        return;
                    }
                    saveFile(iconFile, info.getByteArr());
                } catch (IOException e) {
                    // Only IOException is caught here; other failures reach the catch in
                    // loadMoreGames.
                    return;
                }
            }
            Bitmap bitmap = decodePathAsBitmap(iconPath, ICON_SIZE, ICON_SIZE);
            Drawable newDrawable = new BitmapDrawable(resources, bitmap);
            config.setIconDrawable(newDrawable);
        }
    }

    private static boolean isInsideDirectory(File file, File directory) {
        try {
            // The trailing separator stops a sibling folder from matching the prefix; a base of
            // "/sdcard/shockGrid/" rejects "/sdcard/shockGridOther/a.png".
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 保存文件
     */
    private static void saveFile(File outFile, byte[] byteArr) {
        if (outFile != null) {
            // The old file is deleted first, so opening in append mode writes to a fresh file and
            // acts as an overwrite.
            if (outFile.exists()) {
                outFile.delete();
            }
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(outFile, true);
                bos = new BufferedOutputStream(fos);
                bos.write(byteArr);
            } catch (Exception e) {
                // If the write fails, the file is deleted so that no partial icon is left to be
                // reused later.
                outFile.delete();
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        // Closing the buffered stream also closes fos; the second close below then
                        // has no further effect.
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 截图
     */
    public static String takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The decor view covers the whole window, so the drawing cache holds the full screen as
        // drawn.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // 状态栏高度
        int statusBarHeight = 0;
        // 获取屏幕宽度
        screenWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        // 获取屏幕高度
        screenHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // statusBarHeight is 0, so the crop starts at the top and keeps the full display width and
        // height.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                screenWidth, screenHeight - statusBarHeight);
        String fPath = FILE_PATH + File.separator + share_name;
        File outFile = new File(fPath);
        // Always written to the same shareIcon.png, replacing the previous screenshot.
        saveFile(newBitmap, outFile, 100);
        recycleBitmap(bitmap);
        recycleBitmap(newBitmap);
        // Both bitmaps are recycled only after the file is written; the caller receives just the
        // path.
        view.destroyDrawingCache();
        return fPath;
    }

    /**
     * 解析图片
     */
    public static Bitmap decodeResIdAsBitmap(int resId, int maxWidth,
                                             int maxHeight) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // First pass reads only the image size without allocating pixels; the second pass decodes
        // with the sample size worked out from it.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, option);
        option.inSampleSize = calculateInSampleSize(option, maxWidth, maxHeight);
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, option);
    }

    /**
     * 解析图片
     */
    public static Bitmap decodePathAsBitmap(String filePath, int maxWidth,
                                            int maxHeight) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);
        option.inSampleSize = calculateInSampleSize(option, maxWidth, maxHeight);
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, option);
    }

    /**
     * 获得缩放比
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // For a 600x450 image with a 150x150 bound: heightRatio 3.0 and widthRatio 4.0 round to 3
        // and 4, and the smaller value, 3, is used so neither side falls well below the bound.
        if (height > reqHeight || width > reqWidth) {
            final float heightRatio = (float) height / reqHeight;
            final float widthRatio = (float) width / reqWidth;
            int h = Math.round(heightRatio);
            int w = Math.round(widthRatio);
            inSampleSize = h < w ? h : w;
            // A ratio under 0.5 rounds to 0: for 1000x50 at 150x150 the ratios round to 7 and 0,
            // so the result is clamped to 1.
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }

    /**
     * 保存bitmap
     */
    private static void saveFile(Bitmap bitmap, File outFile, int comValue) {
        if (outFile != null) {
            if (outFile.exists()) {
                outFile.delete();
            }
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Always PNG, so comValue has no effect, because PNG is lossless and the encoder
                // ignores quality.
                bitmap.compress(Bitmap.CompressFormat.PNG, comValue, baos);
                byte[] byteArray = baos.toByteArray();
                fos = new FileOutputStream(outFile, true);
                bos = new BufferedOutputStream(fos);
                bos.write(byteArray);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        // Closing a ByteArrayOutputStream has no effect; it is closed only for the
                        // same pattern as the file streams.
                        baos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 释放bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are skipped, so calling this twice on the same bitmap
        // does nothing more.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
