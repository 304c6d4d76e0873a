/*
 * Wraps file access for an Android app. Instance methods resolve each relative name against the
 * external storage root, which the constructor captures once. writeSDFromInput chains creatSDDir,
 * creatSDFile and a buffered copy to save a stream under that root. Static methods read an asset
 * or an app-private file into a UTF-8 string, and write a string to an app-private file. The
 * readers and writeSDFromInput print failures and return what they hold, while writeFileData
 * prints and rethrows.
 */
package cn.com.lordavo.android.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public class FileManager {
	
	//文件系统路径对象
	private String mSdCardPath;
		
	//构造函数，得到文件系统路径
	public FileManager(){
	    //获得文件系统路径
		mSdCardPath = Environment.getExternalStorageDirectory()+"/";
	}
		
	//获取文件系统路径
	public String getSDPath(){
		return mSdCardPath;
	}
		
	//获取文件扩展名
	public String getFileExtenName(String aFileName){
	    // The part after the last dot, so "a.tar.gz" gives "gz"; a name with no dot comes back whole.
	    return aFileName.substring(aFileName.lastIndexOf('.') + 1);
	}
		
	//创建文件
	public File creatSDFile(String aFileName) throws IOException{
		// The root and the name are joined as they are, so a name inside a subdirectory must carry
		// its own separators, such as "music/a.mp3".
		File file = new File(mSdCardPath+aFileName);
		// An existing file is left alone: createNewFile then returns false, that result is
		// ignored, and the same File is returned.
		file.createNewFile();
		return file;
	}
	
	//创建目录
	public File creatSDDir(String aDirName){
		File dir = new File(mSdCardPath+aDirName);
		// mkdir creates only the last level, so parent directories must already exist; its result
		// is ignored, so an existing directory is not an error.
		dir.mkdir();
		return dir;
	}
	
	//判断文件是否存在
	public boolean isFileExist(String aFileName){
		File file = new File(mSdCardPath+aFileName);
		return file.exists();
	}
	
	//向sd卡写入文件
	public File writeSDFromInput(String aSdCardDir, String aFileName, InputStream aInput){
		File fileReturn = null;
		OutputStream output = null;
	     try{
	         creatSDDir(aSdCardDir);
	         // The directory and the name are joined with no separator, so aSdCardDir must end in
	         // one: "music/" and "a.mp3" give "music/a.mp3".
	         fileReturn = creatSDFile(aSdCardDir + aFileName);
	         output = new FileOutputStream(fileReturn);
	         byte buffer[] = new byte[4 * 1024];
	         int length;
	         // Only the bytes actually read are written, because the last chunk is usually
	         // partial: 5000 bytes are copied as 4096 and then 904.
	         while ((length = aInput.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			 }
	         output.flush();
	     }
	     catch(Exception e){
	         e.printStackTrace();
	     }
	     finally{
	    	 try{
	    		 output.close();
		     }
	         catch(Exception e){
	             e.printStackTrace();
		     }
	     }
	     // Null when creating the file failed; otherwise the file, even if the copy stopped
	     // partway.
	     return fileReturn;
	}
	   
	//读取assets目录中的文件
	public static String readFileDataFromAssets(String aFileName, Context aContext){
		String res = "";
		try{
	    	 InputStream in = aContext.getAssets().open(aFileName);
	    	 // The buffer is sized by available() and filled by a single read, so the result holds
	    	 // what that one read delivered.
	    	 int lenght = in.available();
	         byte[] buffer = new byte[lenght];
	         in.read(buffer);
	         res = EncodingUtils.getString(buffer, "UTF-8");
	     }
	     catch(Exception e){
	         e.printStackTrace();
	    }
	    return res;
	}
	    
	//自定义读取指定路径下的文件.
	public static String readFileData(Context aContext, String aFilePath){ 
		String res=""; 
	    try{ 
	    	FileInputStream fin = aContext.openFileInput(aFilePath); 
	    	int length = fin.available(); 
	    	byte [] buffer = new byte[length]; 
	    	fin.read(buffer);     
	    	res = EncodingUtils.getString(buffer, "UTF-8"); 
	    	fin.close();     
	    }catch(Exception e){ 
	    	e.printStackTrace(); 
	    } 
	    return res; 
	}
	
	//自定义写入数据到指定的文件中.
	public static void writeFileData(String aFileName, String aMessage, Context aContext) throws IOException {
	    try{
	        // The private mode overwrites any existing file with the same name.
	        FileOutputStream fout = aContext.openFileOutput(aFileName, Context.MODE_PRIVATE);
	        byte[] bytes = aMessage.getBytes();
	        fout.write(bytes);
	        fout.close();
	    }
	    catch(Exception e){
	         e.printStackTrace();
	         throw e;
	    }
	}
	
}
