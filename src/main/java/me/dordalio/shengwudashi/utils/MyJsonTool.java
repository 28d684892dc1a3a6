/*
 * Reads local files as bytes, decodes them as GBK text and parses the text with Gson into
 * navigation beans. Every method reads in 8192-byte chunks into a byte buffer before decoding.
 * Exceptions are printed and swallowed instead of thrown, so on failure callers get null or an
 * earlier result.
 */
package me.dordalio.shengwudashi.utils;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import me.dordalio.shengwudashi.nav.bean.FromAnv;
import me.dordalio.shengwudashi.nav.bean.Nav_List;

public class MyJsonTool {
	/**
	 * Holds the last result parsed by redaJson and keeps it between calls.
	 */
	private Object fromJson;
	String mString;
	String surl;
	/**
	 * A failed read returns whatever an earlier call left in fromJson, or null if no call has
	 * succeeded yet.
	 */
	public Object redaJson(String surl){
		InputStream bis;
		try {
			 bis = new BufferedInputStream(new FileInputStream(surl));
				ByteArrayOutputStream bus = new ByteArrayOutputStream();
				int len = -1;
				byte[] buf = new byte[8192];
				try {
					// A read error ends the loop, and the bytes read before it are still decoded.
					while ((len=bis.read(buf))!=-1) {
						bus.write(buf, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				bis.close();
				 String string = new String(bus.toByteArray(),"gbk");
				 Gson gson=new Gson();
				  fromJson=gson.fromJson(string, FromAnv.class);
				// An empty article list makes get(0) throw; the catch below swallows it, and the
				// already-parsed object is still returned.
				String url=((FromAnv) fromJson).getArticles().get(0).getUrl();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return fromJson;
	}
	/**
	 * Returns null when the file is missing or its text fails to parse.
	 */
	public Object reda_NavListJson(String surl){
		InputStream bis;
		Nav_List lei = null;
		try {
			 bis = new BufferedInputStream(new FileInputStream(surl));
				ByteArrayOutputStream bus = new ByteArrayOutputStream();
				int len = -1;
				byte[] buf = new byte[8192];
				try {
					while ((len=bis.read(buf))!=-1) {
						bus.write(buf, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				bis.close();
			 String string = new String(bus.toByteArray(),"gbk");
			 Gson gson=new Gson();
			 lei=gson.fromJson(string, Nav_List.class);
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return lei;
	}


/**
 * Returns the whole file decoded as GBK, or null on any error.
 */
public static String getString(String url) {
	String result = null;
	try {
		BufferedInputStream bis=new BufferedInputStream(new FileInputStream(url));
		
	ByteArrayOutputStream bus = new ByteArrayOutputStream();
	int len = -1;
	byte[] buf = new byte[8192];
		while ((len=bis.read(buf))!=-1) {
			bus.write(buf, 0, len);
		}
		bis.close();

	 result = new String(bus.toByteArray(),"gbk");
	 return  result;
	
	} catch (Exception e) {
		e.printStackTrace();
		try {
			return null;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
return result;
}
/**
 * Parses the GBK text of the file as Nav_List, and any read or parse error yields null.
 */
public static Nav_List getNavList(String url) {
	Nav_List list = null;
	try {
		BufferedInputStream bis=new BufferedInputStream(new FileInputStream(url));
		
	ByteArrayOutputStream bus = new ByteArrayOutputStream();
	int len = -1;
	byte[] buf = new byte[8192];
		while ((len=bis.read(buf))!=-1) {
			bus.write(buf, 0, len);
		}
		bis.close();

	String result = new String(bus.toByteArray(),"gbk");
	 if (result!=null) {
		  Gson gson=new Gson();
		  list=gson.fromJson(result, Nav_List.class);
		 return  list;
	}else
	 return null;
	
	} catch (Exception e) {
		e.printStackTrace();
		try {
			return null;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
return list;
}
}
