/*
 * Caches images named by ImageDesc descriptors in a memory LRU cache and as files under CACHE_DIR,
 * where each file is named by the MD5 of the URL plus a suffix. initCache must run first: it sets
 * sdCardMounted and creates memoryCache, and until then getBitmap and getBytes return null. On a
 * miss, getBitmap queues a LoadTask on the pool, which reads the file or downloads it, saves it,
 * decodes it downsampled, caches it and posts MSG_IMAGE_LOADED to every registered Handler.
 * getBytes does the same through DownloadTask but stops at the disk. The static helpers compute
 * sample sizes and crop, scale, compress and save bitmaps.
 */
package com.brinofen.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LruCache;

import com.brinofen.common.activity.CommonBaseActivity;
import com.brinofen.jyq.cache.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageManager {

	private static ImageManager instance;
	/**
	 * Two core threads, up to five in all, with extra threads ending after two idle seconds and a
	 * queue of five; when the queue and all five threads are busy, CallerRunsPolicy runs the task
	 * on the calling thread, so getBitmap can then block its caller for a whole download.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 5, 2, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5), new ThreadPoolExecutor.CallerRunsPolicy());
	/**
	 * Set only by initCache and checked by every cache path; it is also false when the cache
	 * directory cannot be created.
	 */
	public static boolean sdCardMounted = false;
	public static final int MAX_DECODE_SIDE = 500;
	public static final int MAX_DECODE_PIXELS = 960 * 960;

	public static MemoryCache memoryCache;

	/**
	 * Memory cache size is the app memory class divided by four, capped at 10 MB: a 64 MB class
	 * gives 16, cut to 10 MB, and a 32 MB class gives 8 MB.
	 */
	public static boolean initCache(Context context) {
		try {
			sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardMounted) {
				File file = new File(CACHE_DIR);
				if (!file.exists()) {
					// The mkdirs result replaces the mounted flag, so a directory that cannot be
					// created turns the cache off.
					sdCardMounted = file.mkdirs();
				}
				// The .nomedia entry is made inside the cache directory, and only when that
				// directory exists.
				file = new File(CACHE_DIR + ".nomedia");
				if (file.getParentFile().exists() && !file.exists()) {
					file.mkdirs();
				}
			}
			if (sdCardMounted) {
				int size = getMemoryClassMb(context) / 4;
				if (size > 10) {
					size = 10;
				}
				memoryCache = new MemoryCache(size * 1024 * 1024);
			}
			return sdCardMounted;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("图片缓存不能使用" + new RuntimeException(e));
			return false;
		}
	}

	/** Screens add and remove handlers while pool threads notify them, so the list is copied on write. */
	private CopyOnWriteArrayList<Handler> handlers;

	private HashSet<ImageDesc> loadingDescs;

	public void addHandler(Handler handler) {
		if (handlers == null) {
			handlers = new CopyOnWriteArrayList<Handler>();
		}
		handlers.add(handler);
	}

	public void removeHandler(Handler handler) {
		if (handlers != null && handler != null) {
			handlers.remove(handler);
		}
	}

	/**
	 * Creates the shared instance on first use together with its loadingDescs set, which the
	 * loading methods need.
	 */
	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
			instance.loadingDescs = new HashSet<ImageDesc>();
		}
		return instance;
	}

	/**
	 * The (long, int, String) constructor always fills strId, so a descriptor from it fails here
	 * only for a null URL or a zero type.
	 */
	public boolean isInvalid(ImageDesc desc) {
		return desc == null || desc.url == null || desc.type == 0 || desc.strId == null;
	}

	public static String getCachePath(ImageDesc desc) {
		if (desc == null || StringUtils.isEmpty(desc.getUrl()) || !sdCardMounted) {
			return null;
		}
		return CACHE_DIR + desc.getUrlMd5() + getImageSuffix(desc.getUrl());
	}

	public static String getExistingPath(ImageDesc desc) {
		String u = getCachePath(desc);
		if (u == null || !new File(u).exists()) {
			return null;
		}
		return u;
	}

	/**
	 * Unlike getCachePath, any exception here yields null, including the one new File throws when
	 * getCachePath returned null.
	 */
	public String getLocalPath(ImageDesc imageDesc) {
		try {
			File file = new File(getCachePath(imageDesc));
			return file.getAbsolutePath();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A read failure is treated like a missing file and gives null, so LoadTask then falls back to
	 * a download.
	 */
	private byte[] readCachedBytes(ImageDesc desc) {
		if (desc == null || StringUtils.isEmpty(desc.getUrl()) || !sdCardMounted) {
			return null;
		}
		File file = new File(getCachePath(desc));
		if (file.exists()) {
			try {
				return StringUtils.readBytes(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private byte[] downloadBytes(ImageDesc desc, Context context) {
		if (desc == null || StringUtils.isEmpty(desc.getUrl())) {
			return null;
		}
		// The tasks pass a null context into HttpSender.
		return new HttpSender(context).download(desc.getUrl());
	}

	/**
	 * Null means the descriptor is invalid or the load has been queued. The caller should call
	 * again after MSG_IMAGE_LOADED for the same descriptor.
	 */
	public Bitmap getBitmap(ImageDesc desc) {
		if (isInvalid(desc) || !sdCardMounted) {
			return null;
		}
		Bitmap bitmap;
		if (memoryCache != null) {
			bitmap = memoryCache.get(desc);
			if (bitmap != null) {
				// A recycled entry is dropped and null is returned with no load queued on this
				// call; the next call finds no entry and queues one.
				if (bitmap.isRecycled()) {
					memoryCache.remove(desc);
					return null;
				}
				return bitmap;
			}
		}
		// URLs naming not_found_img.png return the shared placeholder and are never loaded or
		// cached.
		if (desc.getUrl().contains("not_found_img.png")) {
			return CommonBaseActivity.getNotFoundBitmap();
		}

		// loadingDescs keeps a descriptor from being queued twice while its load is in flight. It
		// relies on ImageDesc equals and hashCode. Each task removes the entry when it finishes,
		// whether or not it succeeded. The set is read and changed under the lock only.
		boolean queued;
		synchronized (ImageManager.class) {
			queued = loadingDescs.add(desc);
		}
		if (queued) {
			executor.execute(new LoadTask(desc));
		}

		return null;
	}

	/**
	 * Returns the file bytes or null; on a miss a DownloadTask saves the file without touching the
	 * memory cache, so a later call after the message reads it from disk.
	 */
	public byte[] getBytes(ImageDesc desc) {
		if (isInvalid(desc) || !sdCardMounted) {
			return null;
		}
		byte[] bytes = readCachedBytes(desc);
		if (bytes == null) {
			boolean queued;
			synchronized (ImageManager.class) {
				queued = loadingDescs.add(desc);
			}
			if (queued) {
				executor.execute(new DownloadTask(desc));
			}
		}
		return bytes;
	}

	/**
	 * Only the file is removed; a bitmap already in memoryCache stays there.
	 */
	public void deleteCache(ImageDesc desc) {
		if (sdCardMounted && desc != null) {
			String path = getCachePath(desc);
			File file = path == null ? null : new File(path);
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Any existing file at the same path is overwritten, and write errors are only printed.
	 */
	public void saveBytes(ImageDesc desc, byte[] bytes) {

		if (!sdCardMounted || desc == null || bytes == null || bytes.length == 0) {
			return;
		}
		String path = getLocalPath(desc);
		File file = new File(path);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(bytes);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads to disk only and notifies handlers just after non-empty bytes have been written.
	 */
	class DownloadTask implements Runnable {
		ImageDesc desc;

		public DownloadTask(ImageDesc desc) {
			super();
			this.desc = desc;
		}

		@Override
		public void run() {
			byte[] bytes = downloadBytes(desc, null);
			if (bytes != null && bytes.length > 0) {
				saveBytes(desc, bytes);
				notifyHandlers(desc);
			}
			synchronized (ImageManager.class) {
				loadingDescs.remove(desc);
			}
		}
	}

	/**
	 * Reads the disk file first and goes to the network only when it is missing or empty, saving
	 * the download before decoding.
	 */
	class LoadTask implements Runnable {
		ImageDesc desc;

		public LoadTask(ImageDesc desc) {
			super();
			this.desc = desc;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			byte[] bytes = readCachedBytes(desc);
			if (bytes != null && bytes.length > 0) {
				bitmap = decodeSampledBytes(bytes);
				Logger.log("从本地加载一个缓存图片" + desc);
			} else {
				bytes = downloadBytes(desc, null);
				if (bytes != null && bytes.length > 0) {
					saveBytes(desc, bytes);
					bitmap = decodeSampledBytes(bytes);
				}
			}
			// When decoding fails no message is sent, and the descriptor still leaves
			// loadingDescs, so the next getBitmap queues another attempt.
			if (memoryCache != null && desc != null && bitmap != null) {
				// An entry that already exists is kept rather than replaced, because a put would
				// recycle the replaced bitmap; the handlers are notified either way.
				if (memoryCache.get(desc) == null) {
					memoryCache.put(desc, bitmap);
				}
				notifyHandlers(desc);
			}
			synchronized (ImageManager.class) {
				loadingDescs.remove(desc);
			}
		}
	}

	/**
	 * Sends one message per registered handler, with the descriptor as obj; each is handled on
	 * that handler's own thread, where receivers can compare it with equals.
	 */
	public void notifyHandlers(ImageDesc desc) {
		if (desc == null || handlers == null) {
			return;
		}
		for (Handler handler : handlers) {
			Message message = handler.obtainMessage();
			message.what = AppConstants.MSG_IMAGE_LOADED;
			message.obj = desc;
			message.sendToTarget();
		}
	}

	/**
	 * Built once when the class loads; the trailing slash lets file names be appended directly.
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/." + AppConfig.APP_DIR_NAME + "/.img/";

	/**
	 * Sizes are in bytes, since sizeOf returns a bitmap's byte count and initCache passes the
	 * limit in bytes.
	 */
	static class MemoryCache extends LruCache<ImageDesc, Bitmap> {
		public MemoryCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected void entryRemoved(boolean evicted, ImageDesc key, Bitmap oldValue, Bitmap newValue) {
			recycleEvicted(evicted, key, oldValue, newValue);
		}

		@Override
		protected int sizeOf(ImageDesc key, Bitmap value) {
			return sizeOfBitmap(key, value);
		}

		/**
		 * Recycles the old bitmap on every removal, whether an eviction, a remove or a replacing
		 * put, so a bitmap a caller took earlier can later turn out recycled; getBitmap checks
		 * isRecycled for this.
		 */
		protected void recycleEvicted(boolean evicted, ImageDesc key, Bitmap oldValue, Bitmap newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			if (oldValue != null && !oldValue.isRecycled()) {
				oldValue.recycle();
			}
		}

		/**
		 * For a 500x400 ARGB_8888 bitmap, 2000 row bytes times 400 rows gives 800000 bytes.
		 */
		protected int sizeOfBitmap(ImageDesc key, Bitmap value) {
			return value != null ? value.getRowBytes() * value.getHeight() : 0;
		}
	}

	/**
	 * Keys the memory cache, the file name and the loading set. The parcel holds id, strId, type
	 * and url in that order, and urlMd5 is recomputed on demand.
	 */
	static public class ImageDesc implements Parcelable {
		private String strId;
		private long id;
		private int type;
		private String url;
		private String urlMd5;

		public final static int TYPE_FLASH = 1;
		public final static int TYPE_BANNER = 2;
		public final static int TYPE_PROD_LOGO = 3;
		public final static int TYPE_AVATAR = 4;
		public final static int TYPE_5 = 5;

		public ImageDesc(String strId, int type, String url) {
			this.strId = strId;
			this.type = type;
			this.url = url;
		}

		public ImageDesc(long id, String strId, int type, String url) {
			this(strId, type, url);
			this.id = id;
		}

		/**
		 * strId becomes the decimal id, so 42 gives "42", and two descriptors made this way with
		 * equal id, type and url are equal.
		 */
		public ImageDesc(long id, int type, String url) {
			this.id = id;
			this.strId = id + "";
			this.type = type;
			this.url = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(id);
			dest.writeString(strId);
			dest.writeInt(type);
			dest.writeString(url);
		}

		/**
		 * Computed once and kept; if hashing fails the field stays null and the next call tries
		 * again.
		 */
		public String getUrlMd5() {
			if (urlMd5 == null) {
				try {
					urlMd5 = CryptoUtil.md5(url.getBytes());
				} catch (Exception e) {
				}
			}
			return urlMd5;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return "ImageDesc [strId=" + strId + ", id=" + id + ", type=" + type + ", url=" + url + ", urlMd5=" + urlMd5 + "]";
		}

		public final static Parcelable.Creator<ImageDesc> CREATOR = new ImageDescCreator();

		public String getStrId() {
			return strId;
		}

		public void setStrId(String strId) {
			this.strId = strId;
		}

		/**
		 * All four of id, type, strId and url must match, and a null strId or url makes even the
		 * same object unequal. hashCode uses only the URL hash, which stays consistent because
		 * equal descriptors share a URL.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof ImageDesc)) {
				return false;
			}
			ImageDesc desc = (ImageDesc) o;
			return id == desc.id && type == desc.type && strId != null && strId.equals(desc.strId) && url != null && url.equals(desc.url);
		}

		@Override
		public int hashCode() {
			return getUrlMd5().hashCode();
		}
	}

	/**
	 * Passed to compress for both formats; PNG output ignores the quality value.
	 */
	public final static int JPEG_QUALITY = 90;

	/**
	 * "pic.JPG" returns ".JPG" and "x.jpg?v=2" returns ".jpg". Past the suffix check the URL ends
	 * in a dot-suffix, so the backward scan always finds a dot and null comes only from a null
	 * URL.
	 */
	public static String getImageSuffix(String url) {
		if (url == null) {
			return null;
		}
		String suffix = url.toLowerCase();
		// Anything that does not end in .jpg or .png gets ".jpg" here.
		if (!(suffix.endsWith(".jpg") || suffix.endsWith(".png"))) {
			return ".jpg";
		}
		int index = -1;
		for (int i = url.length() - 1; i >= 0; i--) {
			if (url.charAt(i) == '.') {
				index = i;
				break;
			}
		}
		return index == -1 ? null : url.substring(index);
	}

	public static int getMemoryClassMb(Context context) {
		ActivityManager ams = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return ams.getMemoryClass();
	}

	// ------------------------------------------------------------------------------------------------对于图片处理的方法

	/*************************************************
	 * 获取一个图片的合适的采样率方法,用这个规则来计算采样率一般能保证成功获取图片
	 */
	public static int calculateSampleSize(Options options, int maxSize, int maxPixel) {
		// With s = 3 this gives 4, and s = 8 stays 8. Above 8 it rounds up to a multiple of eight,
		// so 9 gives 16 and 17 gives 24.
		int s = computeInSampleSize(options, maxSize, maxPixel);
		if (s <= 8) {
			// round up to the next power of two
			int i = 1;
			while (i < s) {
				i <<= 1;
			}
			return i;
		} else {
			s = ((s + 7) / 8) * 8;
		}
		return s;
	}

	/**
	 * lowerBound is the smallest factor that meets the pixel cap, and upperBound is the largest
	 * that keeps both sides at least minSideLength. For 3000x2000 with 500 and 960*960, lower is
	 * ceil(sqrt(6.51)) = 3 and upper is min(6, 4) = 4, so 4 is returned and the decode is 750x500.
	 */
	public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixel) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxPixel == -1) ? 1 : (int) (Math.ceil(Math.sqrt(w * h / maxPixel)));
		int upperBound = (minSideLength == -1) ? 128 : (int) (Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength)));
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		if ((maxPixel == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/*************************************************
	 * 按目标宽高比居中裁剪并缩放一副图片
	 */
	public static Bitmap cropCenter(Bitmap bitmap, float w, float h) {
		// A 400x200 source to 100x100 has aspect 2 against 1, so diff is 200 and the 200-wide
		// middle strip from x = 100 is taken and scaled by 0.5 on both axes.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float srcAspect = (float) width / height; // aspect ratio of source
		float dstAspect = w / h; // aspect ratio of target
		int leftEdge = 0;
		int topEdge = 0;

		// if w/h < source aspect, then only cropping to the left and right
		// is necessary
		boolean cropHorizontally = false;
		boolean cropVertically = false;

		if (srcAspect > dstAspect) {
			// cropping to the left and right is necessary here
			int diff = (int) (width - height * w / h);
			width -= diff;
			leftEdge = diff / 2;
			cropHorizontally = true;

		} else if (dstAspect > srcAspect) {
			// cropping up and down is necessary here
			int diff = (int) (height - width * h / w);
			height -= diff;
			topEdge = diff / 2;
			cropVertically = true;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(w / (float) width, h / (float) height);
		if (!cropHorizontally && !cropVertically) {
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		} else {
			if (cropHorizontally && !cropVertically) {
				return Bitmap.createBitmap(bitmap, leftEdge, 0, width, height, matrix, false);
			} else if (!cropHorizontally && cropVertically) {
				return Bitmap.createBitmap(bitmap, 0, topEdge, width, height, matrix, false);
			}
		}
		return null;
	}

	/*************************************************
	 * 将一副bitmap按照不完全拉伸的方式进行缩放
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float w, float h) {
		// Scales both axes by the smaller ratio and only ever shrinks: 1000x500 into 200x200 uses
		// 0.2 and gives 200x100. When the image already fits, the same object comes back, not a
		// copy.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float sx = w / (float) width;
		float sy = h / (float) height;
		if (sy < sx) {
			sx = sy;
		}
		if (sx >= 1.0f) {
			return bitmap;
		}
		matrix.postScale(sx, sx);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}

	/*************************************************
	 * 快速得到某个图片的bitmap
	 */
	public static Bitmap decodeSampledFile(File f, int reqWidth, int reqHeight) {
		// For 1000x800 with 300x300 requested, the ratios are 999/300 = 3 and 799/300 = 2, and the
		// smaller, 2, decodes 500x400. BitmapFactory treats sample sizes below 1 as 1, and
		// OutOfMemoryError gives null.
		if (f == null || !f.exists()) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), options);
			int widthRatio = (options.outWidth - 1) / reqWidth;
			int heightRatio = (options.outHeight - 1) / reqHeight;
			options.inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	/*************************************************
	 * 压缩文件
	 */
	public static File compressFile(File f) {
		return compressFile(f, true);
	}

	/*************************************************
	 * 压缩一个文件到本地
	 */
	public static File compressFile(File f, boolean isExchange) {
		String path = f.getAbsolutePath();
		String suffix = getImageSuffix(path).toLowerCase();
		try {
			Options options = new Options();
			options.inJustDecodeBounds = true;// 只读取宽高
			options.inSampleSize = 1;
			BitmapFactory.decodeFile(path, options);
			// Only the pixel cap applies: 4000x3000 against 640*480 gives ceil(6.25) = 7, rounded
			// up to 8, for a 500x375 decode.
			int sampleSize = calculateSampleSize(options, -1, 640 * 480);
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			// The millisecond timestamp makes the name, with "m" marking a compressed copy. The
			// original is deleted only after the copy has been written; a failed copy returns null.
			File compressFile = new File(CACHE_DIR + System.currentTimeMillis() + "m" + suffix);
			if (!saveBitmap(compressFile, bitmap)) {
				return null;
			}
			if (isExchange) {
				// 将原图删除
				f.delete();
			}
			return compressFile;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	/*************************************************
	 * 将一副bitmap保存到本地，返回是否写成
	 */
	public static boolean saveBitmap(File file, Bitmap bitmap) {
		String path = file.getAbsolutePath();
		String suffix = getImageSuffix(path);
		CompressFormat format = Bitmap.CompressFormat.PNG;
		if (suffix.toLowerCase().equals(".jpg")) {
			format = Bitmap.CompressFormat.JPEG;
		}
		try (FileOutputStream fOut = new FileOutputStream(file)) { // 创建目标文件
			if (bitmap.compress(format, JPEG_QUALITY, fOut)) { // 将图片压缩到一个文件中
				fOut.flush();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The name always ends in .jpg, so the output is always JPEG; the full path is returned, or
	 * null when unmounted or on failure.
	 */
	public static String saveBitmapToCache(Bitmap bitmap) {
		if (sdCardMounted) {
			String name = CACHE_DIR + System.currentTimeMillis() + ".jpg";
			String suffix = getImageSuffix(name);
			CompressFormat format = Bitmap.CompressFormat.PNG;
			if (suffix.toLowerCase().equals(".jpg")) {
				format = Bitmap.CompressFormat.JPEG;
			}
			try (FileOutputStream fOut = new FileOutputStream(name)) { // 在缓存目录下创建文件
				if (bitmap.compress(format, JPEG_QUALITY, fOut)) { // 将图片压缩到一个文件中
					fOut.flush();
					return name;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Uses the same caps as decodeSampledBytes; exceptions and OutOfMemoryError both give null.
	 */
	public static Bitmap decodeSampledPath(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			try {
				Options options = new Options();
				options.inJustDecodeBounds = true;// 只读取宽高
				BitmapFactory.decodeFile(path, options);
				int sampleSize = calculateSampleSize(options, MAX_DECODE_SIDE, MAX_DECODE_PIXELS);
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Decodes at full size with no sampling, so large images can need much memory;
	 * OutOfMemoryError gives null.
	 */
	public static Bitmap decodePath(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * The first pass only fills outWidth and outHeight without allocating pixels, and those sizes
	 * feed the sample size that the second pass decodes with.
	 */
	public static Bitmap decodeSampledBytes(byte[] bytes) {
		Bitmap bitmap = null;
		if (bytes != null) {
			try {
				Options options = new Options();
				options.inJustDecodeBounds = true;// 只读取宽高
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				int sampleSize = calculateSampleSize(options, MAX_DECODE_SIDE, MAX_DECODE_PIXELS);
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
