/*
 * Builds random strings with java.util.Random: either ten lowercase letters, or a given number of
 * characters mixing upper case, lower case and digits.
 */
package pnv.pnv2.utilss;

import java.util.Random;

public class CharacterUtils {
	/**
	* 获取字符串里面的随机字符串
	* @return 字符串
	*/
	public static  String  getRandomString(){
	 Random rand = new Random();
	 String str = "abcdefghijklmnopqrstuvwxyz";
	 StringBuffer buffer = new StringBuffer();
	 for (int i = 0; i < 10; i++){
	  int tmp = rand.nextInt(str.length());
	  buffer.append(str.charAt(tmp)) ;
	 }
	 return buffer.toString();
	}

	
	/**
	* 获取字符串里面的随机字符串包括大写和数字
	* @param size 字符串的长度
	* @return 字符串
	*/
	public static  String  getRandomString2(int size){

	 Random rand = new Random();
	
	 StringBuffer buffer = new StringBuffer();
	 for (int i = 0; i < size; i++){
		 // Each position picks one of three classes with equal chance; Math.round of random*25
		 // plus 65 or 97 gives A to Z or a to z, with the two end letters half as likely. A size
		 // of 0 or less returns an empty string.
		 int tmp=rand.nextInt(3);
		 switch (tmp){
		 case 0: buffer.append(String.valueOf((char)Math.round(Math.random()*25+65)));break;
		 case 1: buffer.append(String.valueOf((char)Math.round(Math.random()*25+97)));break;
		 case 2: buffer.append(String.valueOf(new Random().nextInt(10)));break;
		 }
	 }
	 return buffer.toString();
	}
}
