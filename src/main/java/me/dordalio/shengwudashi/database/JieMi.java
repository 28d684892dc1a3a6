/*
 * Turns an encoded string back into text in two steps: each lowercase letter is swapped with its
 * fixed partner, then the result goes through the project's Base64.decode. Each of the 26
 * lowercase letters has exactly one partner.
 */
package me.dordalio.shengwudashi.database;

import me.dordalio.shengwudashi.utils.Base64;

public class JieMi {
	// swaps lowercase letters pairwise, then Base64-decodes the result
	public static String show(String url){
		
		char[] temchar=url.toCharArray();
		for(int i=0;i<temchar.length;i++){
			if(temchar[i]=='a'){temchar[i]='z';}
			else if (temchar[i]=='z') {
				temchar[i]='a';
			}
			else if(temchar[i]=='b'){
				temchar[i]='y';
			}
			else if(temchar[i]=='y'){
				temchar[i]='b';
			}
			else if(temchar[i]=='c'){
				temchar[i]='x';
			}
			else if(temchar[i]=='x'){
				temchar[i]='c';
			}
			else if(temchar[i]=='d'){
				temchar[i]='e';
			}
			else if(temchar[i]=='e'){
				temchar[i]='d';
			}
			else if(temchar[i]=='f'){
				temchar[i]='g';
			}
			else if(temchar[i]=='g'){
				temchar[i]='f';
			}
			else if(temchar[i]=='h'){
				temchar[i]='l';
			}
			else if(temchar[i]=='l'){
				temchar[i]='h';
			}
			else if(temchar[i]=='i'){
				temchar[i]='m';
			}
			else if(temchar[i]=='m'){
				temchar[i]='i';
			}
			else if(temchar[i]=='j'){
				temchar[i]='n';
			}
			else if(temchar[i]=='n'){
				temchar[i]='j';
			}
			else if(temchar[i]=='r'){
				temchar[i]='o';
			}
			else if(temchar[i]=='o'){
				temchar[i]='r';
			}
			else if(temchar[i]=='s'){
				temchar[i]='p';
			}
			else if(temchar[i]=='p'){
				temchar[i]='s';
			}
			else if(temchar[i]=='t'){
				temchar[i]='q';
			}
			else if(temchar[i]=='q'){
				temchar[i]='t';
			}
			else if(temchar[i]=='k'){
				temchar[i]='u';
			}
			else if(temchar[i]=='u'){
				temchar[i]='k';
			}
			else if(temchar[i]=='v'){
				temchar[i]='w';
			}
			else if(temchar[i]=='w'){
				temchar[i]='v';
			}
		}
		// Uppercase letters, digits and other symbols pass through the swap unchanged. Swapping
		// twice gives back the input, so for example "ad" becomes "ze" and "ze" becomes "ad"
		// again.
		String urlchar=new String(temchar);
		String urlv=Base64.decode(urlchar);
		return urlv;
	}
}
