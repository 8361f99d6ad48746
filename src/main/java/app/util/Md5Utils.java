/*
 * Computes MD5 digests as hex text, either over an in-memory byte array or over a file's contents
 * optionally followed by salt bytes. Both paths feed a MessageDigest and pass it to digestToHex,
 * which finishes the digest and emits two lowercase hex characters per byte. md5Hex then
 * uppercases the result, while fileMd5 keeps it lowercase. Failures are swallowed and produce an
 * empty string.
 */
package app.util;

import android.util.Log;

import app.log2.LogFacade;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	
	
	/**
	 * 将摘要结果转换为小写十六进制字符串
	 * @param messageDigest
	 * @return
	 */
	public static String digestToHex(MessageDigest messageDigest) {
		// Calling digest() below finishes and resets the passed digest, so call this once per
		// accumulated input; the 16-byte MD5 result yields 32 characters.
		char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		byte[] bytes = messageDigest.digest();
        int amt = bytes.length;
        char[] result = new char[2 * amt];
        int k = 0;
        for (int i = 0; i < amt; i++) {
            // b is the sign-extended byte, e.g. 0xAB becomes -85 (0xFFFFFFAB); b >>> 4 & 0xf still
            // gives 0xA because the mask drops the extended bits, so the output is "ab".
            int b = bytes[i];
            result[k++] = HEX_CHARS[b >>> 4 & 0xf];
            result[k++] = HEX_CHARS[b & 0xf];
        }
        return new String(result);
	}
	
	public static String md5Hex(byte[] bytes) {
		String md5String = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");		
			messageDigest.update(bytes);
			md5String = digestToHex(messageDigest);		
		} catch (NoSuchAlgorithmException e) {				
			e.printStackTrace();
		}
		return md5String.toUpperCase();
	}
	
	/**
     * 获取单个文件的MD5值！
     * 
     * @param file 文件
     * @param salt 盐值
     */ 
    public static String fileMd5(File file,byte[] salt) { 
    	// Missing paths and directories give an empty string without opening anything.
    	if (file == null || !file.isFile()) {
			return "";
		}
    	FileInputStream in = null;
        byte buffer[] = new byte[1024]; 
        int len; 
        String md5Str= "";
        MessageDigest digest =null; 
        try { 
            digest = MessageDigest.getInstance("MD5"); 
            in = new FileInputStream(file); 
            //分段处理
            while ((len = in.read(buffer, 0, 1024)) != -1) { 
                // Only the len bytes actually read are hashed, so a short final chunk doesn't add
                // stale bytes left in the buffer.
                digest.update(buffer, 0, len); 
            } 
            //加盐
            if (salt != null && salt.length > 0) {
            	// Salt is appended after the file content, so the result equals MD5 of the file
            	// bytes followed by the salt; null or empty salt gives a plain file MD5.
            	digest.update(salt); 
			}
            md5Str = digestToHex(digest);
        } catch (Exception e) { 
        	LogFacade.error("MD5Utils", "get File MD5 exception:"+ Log.getStackTraceString(e));
        } finally { 
            // The stream is closed whether hashing succeeded or not; a close failure is only
            // logged and md5Str keeps whatever was already computed.
            if (in != null) { 
                try { 
                    in.close(); 
                } catch (Exception e) { 
                	
                	LogFacade.error("MD5Utils", "get File MD5 close file exception:"+ Log.getStackTraceString(e));
                } 
            } 
        } 
        return md5Str; 
    }

}
