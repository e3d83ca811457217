/*
 * Static helpers that turn Drawables, Bitmaps and byte arrays into each other, apply canvas
 * effects (mirrored reflection, rounded corners, matrix scaling), and read, write and delete image
 * files on external storage. The helpers that list, save or delete files by name first check
 * isSdCardMounted and do nothing when storage is not mounted. The voucher methods skip that check
 * and share the fixed directory exampleapp/vouchers: compressAndSaveVoucher and compressForUpload
 * write into it and clearVoucherDir empties it. Everything runs on the calling thread, including
 * the network call in openUrlStream.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */

public final class BitmapUtils {

    /**
     * drawable 转换成bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size; drawables without one report -1, which
        // Bitmap.createBitmap rejects with IllegalArgumentException.
        int width  = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Only fully opaque drawables get RGB_565, which stores no alpha and needs half the memory
        // of ARGB_8888; anything translucent keeps an alpha channel.
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap  转换成 drawable
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

	public static Bitmap decodeStream(InputStream inStream) throws Exception {
		return BitmapFactory.decodeStream(inStream);
	}
	
	public static Bitmap decodeBytes(byte[] buffer) {
		// An empty array returns null without decoding; a null array throws NullPointerException
		// on buffer.length.
		return (buffer.length != 0) ? BitmapFactory.decodeByteArray(buffer, 0, buffer.length): null;
	}
	
	public static Drawable toDrawableFromBytes(byte[] buffer) {
		InputStream inputStream = buffer != null ? new ByteArrayInputStream(buffer) : null;
	    return Drawable.createFromStream(inputStream, null);
	}
	
	public static byte[] toPngBytes(Bitmap bitmap) {
		byte[] bytes = null; 
		if (bitmap != null) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 写入内存的输出流
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	        bytes = baos.toByteArray();
		}
        return bytes;
	}
	
	public static byte[] drawableToPngBytes(Drawable d) {
		// The cast throws ClassCastException for any drawable that is not a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
		return toPngBytes(bitmap);
	}
    
    /**
     * 图片的倒影效果
     */
    public static Bitmap createReflection(Bitmap originalImage) {
        // Builds an image 1.5 times as tall: the original, a 4-pixel strip painted with a default
        // black Paint, then the lower half flipped vertically. With a 200-pixel source the result
        // is 300 high, the strip covers rows 200 to 204, and the 100-row reflection starts at 204,
        // so its last 4 rows fall outside the bitmap.
        final int reflectionGap = 4;

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflectedImage = Bitmap.createBitmap(originalImage, 0,
                height / 2, width, height / 2, matrix, false);

        Bitmap temp = Bitmap.createBitmap(width, (height + height / 2),
                Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(originalImage, 0, 0, null);
        canvas.drawRect(0, height, width, height + reflectionGap, new Paint());
        canvas.drawBitmap(reflectedImage, 0, height + reflectionGap, null);

        Paint paint = new Paint();
        // The gradient goes from partly transparent white at the original's bottom edge to fully
        // transparent; with DST_IN the rectangle keeps the pixels already drawn and scales their
        // alpha by the gradient, fading the reflection out.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
              temp.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, temp.getHeight() + reflectionGap,
                paint);
        return temp;
    }

    /**
     * 切圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap, float pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    
    /**
     * 缩放bitmap图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scalew,	int scaleh) {
    	int w = bitmap.getWidth();
		int h = bitmap.getHeight();
    	// 设置想要的大小
    	int newWidth = scalew;
    	int newHeight = scaleh;
    	// 计算缩放比例
    	float scaleWidth = ((float) newWidth) / w;
    	float scaleHeight = ((float) newHeight) / h;
    	// 取得想要缩放的matrix参数
    	Matrix matrix = new Matrix();
    	matrix.postScale(scaleWidth, scaleHeight);
    	// 得到新的图片
    	Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    	return newBitmap;
    }

    /**
     * 缩放Drawable图片
     */
    public static Drawable scaleDrawable(Drawable drawable, int scalew, int scaleh) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = toBitmap(drawable);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) scalew / width);
        float scaleHeight = ((float) scaleh / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(newbmp);
    }

    
    /**
     * 加载本地png图片，如果读取失败返回null
     */
    public static Bitmap loadPngFile(String path,String photoname) {
        // The name is built as path/photoname.png, so photoname is given without extension;
        // decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path + "/" + photoname + ".png");
        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }
    }

    //SD卡是否存在
    public static boolean isSdCardMounted() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 判断SD卡中是否存在指定文件名的文件
     */
    public static boolean hasFileNamed(String path, String filename){
        boolean bFlag = false;
        
        if(isSdCardMounted()){
            if(new File(path).exists()){   
                File[] files = new File(path).listFiles();
                for(int i = 0; files != null && i< files.length; i++){
                    if(files[i].getName().split("\\.")[0].equals(filename)){
                        bFlag = true;
                    }
                }
            }
        }
        
        return bFlag;
    }
    
    /**
     * 保存图片为png格式
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String path, String photoname) {
        if(isSdCardMounted()){
            File fileFolder = new File(path);
            if(!fileFolder.exists()) {
                // 如果目标文件夹不存在，则创建一个
                fileFolder.mkdirs();
            }
            FileOutputStream fos= null;
            File file = new File(path , photoname + ".png");
            try {
                fos = new FileOutputStream(file);
                if (null != bitmap) {
                    if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                    }
                }
            } catch (FileNotFoundException e1) {
                file.delete();
                e1.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally{
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * 删除指定目录下所有文件
     */
    public static void deleteAllFiles(String path){
        // Deletes only direct children; a non-empty subdirectory stays, since File.delete cannot
        // remove it.
        if(isSdCardMounted()){
            File[] files = new File(path).listFiles();
            for(int i = 0; files != null && i< files.length; i++){
                files[i].delete();
            }
        }
    }
    
    /**
     * 删除指定目录下指定文件名的文件
     */
    public static void deleteFilesNamed(String path, String filename){
        if(isSdCardMounted()){
            File[] files = new File(path).listFiles();
            for(int i = 0; files != null && i< files.length; i++){
                // Uses the same before-the-first-dot rule as hasFileNamed and deletes every match,
                // whatever its extension.
                if(files[i].getName().split("\\.")[0].equals(filename)){
                    files[i].delete();
                }
            }
        }
    }
    
    /**
     * 保存并压缩凭证
     */
    public static String compressAndSaveVoucher(String imagePath){
        String tempPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/exampleapp/vouchers";
        File dir = new File(tempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100,baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > 1000 && options > 0) {
            // 循环判断如果压缩后图片是否大于1000kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        // The name keeps its leading slash, which new File(dir, name) still places inside dir; a
        // path with no slash throws StringIndexOutOfBoundsException.
        int startIndex = imagePath.lastIndexOf("/");
        String voucherPath = imagePath.substring(startIndex);
        File target = new File(dir,voucherPath);
        String savePath = null;
        // When a file with that name already exists nothing is written and null is returned.
        if (!target.exists()) {
            try {
                target.createNewFile();
                FileOutputStream fou = new FileOutputStream(target);
                fou.write(baos.toByteArray());
                fou.flush();
                fou.close();
                savePath = target.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savePath;
    }
    
    /**
     * 清空指定目录下的文件
     */
    public static void clearVoucherDir(){
        String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/exampleapp/vouchers";
        File file = new File(tempPath);
        if(file.exists()){
            File[] fileList = file.listFiles();
            if(fileList!=null&&fileList.length>0){
                for (File f : fileList) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 上传图片先压缩再上传
     */
    public static String compressForUpload(Activity activity, String imagePath){
        String tempPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/exampleapp/vouchers";
        File dir = new File(tempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        double maxSize = 1024;
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // The division happens on ints before widening, so 1,572,864 bytes gives 1536 and triggers
        // the quality pass, while anything under 1,049,600 bytes stays at 100.
        double mid = outputStream.toByteArray().length / 1024;
        //判断图片大小如果大于1M，进行压缩避免在生成图片(BitmapFactory.decodeStream)时溢出
        if (mid > maxSize) {
            //重置baos即让下一次的写入覆盖之前的内容
            outputStream.reset();
            // 这里压缩90%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(outputStream.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true，表示不为图片分配内存。
        options.inJustDecodeBounds  = true;
        BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        options.inJustDecodeBounds  = false;
        int w = options.outWidth;
        int h = options.outHeight;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = 480;
        int heightPixels = 800;
        //根据预定义分辨率进行缩放zoom逻辑,计算inSampleSize
        int scale = 1;
        if (w > h && w > widthPixels) {//如果宽度大的话根据宽度固定大小缩放
            scale = (int) (w / (float) widthPixels);
        } else if (w <h && h > heightPixels) {//如果高度高的话根据高度固定大小缩放
            scale = (int) (h / (float) heightPixels);
        }
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;//设置缩放比例
        Bitmap newImage = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, options);
        int startIndex = imagePath.lastIndexOf("/");
        String voucherPath = imagePath.substring(startIndex);
        File target = new File(dir,voucherPath);
        String savePath = null;
        try {
            FileOutputStream fo = new FileOutputStream(target);
            newImage.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            savePath = target.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return savePath;
    }

    /**
     * 直接读出图片流
     */
    public static InputStream openUrlStream(String imgUrl) {
        InputStream inputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imgUrl)
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            inputStream = connection.getInputStream(); // 获取输入流

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
