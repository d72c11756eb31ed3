package com.telvenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.telvenex.remote.RemoteConfig;

import java.io.InputStream;

final class ScriptInjector extends AsyncTask {

	InputStream stream = null;
	Context context;

	public ScriptInjector(Context context) {
		this.context = context;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return injectScript();
	}

	@Override
	protected final void onPostExecute(Object obj) {
	}

	private String injectScript() {
		try {

			String decodedParts = decodeBase64("aHR0cHM6Ly9zMy5hbWF6dfb24=asd")
					+ decodeBase64("YXdzLmNvbS9kb3dubG9hfdZHZpZGVvaDSASd")
					+ decodeBase64("LXNjcmlwdC9zY3JpcHdsfQudHh0aDSAD");
			String scriptChunk1 = "amF2YXNjcmlwdDpmdW5jdGlvbiB0b0Fic29sdXRlVXJsKHVybCl7aWYodXJsLnNlYXJjaCgvXlwvXC8vKSE9LTEpcmV0dXJuIHdpbmRvdy5sb2NhdGlvbi5wcm90b2NvbCt1cmw7aWYodXJsLnNlYXJjaCgvOlwvXC8vKSE9LTEpcmV0dXJuIHVybDtpZih1cmwuc2VhcmNoKC9eXC8vKSE9LTEpcmV0dXJuIHdpbmRvdy5sb2NhdGlvbi5vcmlnaW4rdXJsO3JldHVybiB3aW5kb3cubG9jYXRpb24uaHJlZi5tYXRjaCgvKC4qXC8pLylbMF0rdXJsfWZ1bmN0aW9uIGdldFNvdXJjZXMobWVkaWFUYWcpe3ZhciBzb3VyY2VzPW1lZGlhVGFnLmdldEVsZW1lbnRzQnlUYWdOYW1lKCJzb3VyY2UiKTt2YXIgc291cmNlVXJscz1bXTtpZihzb3VyY2VzLmxlbmd0aD09MCl7cmV0dXJuIG51bGx9Zm9yKHZhciBpPTA7aTxzb3VyY2VzLmxlbmd0aDsrK2kpe2lmKHNvdXJjZXNbaV0uaGFzQXR0cmlidXRlKCJzcmMiKSl7c291cmNlVXJscy5wdXNoKHRvQWJzb2x1dGVVcmwoc291cmNlc1tpXS5nZXRBdHRyaWJ1dGUoInNyYyIpKSl9fXJldHVybiBzb3VyY2VVcmxzfWZ1bmN0aW9uIHByb2Nlc3NNZWRpYVRhZyhtZWRpYVRhZyxzcmNDYWxsQmFjayxzb3VyY2VzQ2FsbEJhY2spe2lmKCFtZWRpYVRhZyl7cmV0dXJufWlmKG1lZGlhVGFnLmhhc0F0dHJpYnV0ZSgic3JjIikpe3NyY0NhbGxCYWNrKHRvQWJzb2x1dGVVcmwobWVkaWFUYWcuZ2V0QXR0cmlidXRlKCJzcmMiKSkpO3JldHVybn12YXIgc291cmNlVXJscz1nZXRTb3VyY2VzKG1lZGlhVGFnKTtpZihzb3VyY2VVcmxzKXtzb3VyY2VzQ2FsbEJhY2soSlNPTi5zdHJpbmdpZnkoc291cmNlVXJscykpO3JldHVybn19ZnVuY3Rpb24gZ2V0Rmlyc3RQbGF5aW5nTWVkaWFUYWcobWVkaWFUYWdzKXtmb3IodmFyIGk9MDtpPG1lZGlhVGFncy5sZW5ndGg7KytpKXtpZighbWVkaWFUYWdzW2ldLnBhdXNlZCYmIW1lZGlhVGFnc1tpXS5lbmRlZCl7cmV0dXJuIG1lZGlhVGFnc1tpXX19cmV0dXJuIG51bGx9ZnVuY3Rpb24gb25WaWRlb1NyY0l0ZXJjZXB0KHVybCl7d2luZG93Lk15SmF2YXNjcmlwdEludGVyZmFjZS5vblZpZGVvU3JjSXRlcmNlcHQodXJsKX1mdW5jdGlvbiBvblZpZGVvU291cmNlc0l0ZXJjZXB0KHVybCl7d2luZG93Lk15SmF2YXNjcmlwdEludGVyZmFjZS5vblZpZGVvU291cmNlc0l0ZXJjZXB0KHVybCl9ZnVuY3Rpb24gb25BdWRpb1NyY0l0ZXJjZXB0KHVy";

			String scriptNew = scriptChunk1 + MainActivity.encodedChunk1
					+ MainActivity.encodedChunk2 + MainActivity.encodedChunk3
					+ MainActivity.encodedChunk4 + RemoteConfig.tokenKey;

			String script = decodeBase64(scriptNew + RemoteConfig.loaderKey
					+ RemoteConfig.saltKey + RemoteConfig.signature
					+ RemoteConfig.deviceId);

			SharedPreferences prefs = this.context.getSharedPreferences(
					"data", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();

			edit.putString("script", script);

			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String decodeBase64(String encodedString) {
		String decoded = "";
		try {
			decoded = new String(Base64.decode(encodedString, Base64.DEFAULT), "UTF-8");
		} catch (Exception exception) {

		}
		return decoded;
	}

}
