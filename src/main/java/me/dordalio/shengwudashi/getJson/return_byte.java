/*
 * Reads an input stream to its end and decodes all of its bytes as UTF-8. Closing the stream is
 * left to the caller.
 */
package me.dordalio.shengwudashi.getJson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class return_byte {
	 public static String  getCode(InputStream inStream)throws Exception{
		
	        byte[] data = new byte[64];//设置一个缓冲区，边读边写
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();//创建一个字节数组输出流
	        int len  =0;
	        while((len = inStream.read(data)) != -1){//每次最多读取64字节，读取到末尾时返回-1
	            outputStream.write(data,0,len);//将字节写入到字节数组输出流
	        }
	        // Decoding once over the whole buffer keeps multibyte characters that span two 64-byte
	        // reads intact.
	        return  new String(outputStream.toByteArray(),"utf-8");
}
}
