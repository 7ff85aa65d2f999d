/*
 * Base for license-gated plugins: the constructor starts a Timer that runs LicenseCheckTask at
 * once and then every 11 seconds. Each check fetches an HTTPS response, splits it into a Base64
 * payload and a hash, verifies the hash, and reads the license flag from the payload. Subclasses
 * supply the accept and reject reactions, which run on the Timer thread.
 */
package de.pelverix.license;

import de.pelverix.config.ConfigStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Base64;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;

public abstract class LicenseChecker {
	private String productId,version;
	/**
	 * licensed holds the latest check result; timerStarted keeps startTimer from scheduling a
	 * second task.
	 */
	private boolean licensed = false,timerStarted = false;
	/**
	 * Package-private so LicenseCheckTask can track the previously reported state and detect
	 * changes.
	 */
	boolean wasLicensed = false;
	private Timer timer;
	public LicenseChecker(String productId,String version) {
		this.productId = productId;
		this.version = version;
		this.startTimer();
	}
	public abstract void onLicenseAccepted();
	public abstract void onLicenseRejected();
	private String getProductId() {
		return this.productId;
	}
	public final boolean isLicensed() {
		return this.licensed;
	}
	private String getVersion() {
		return this.version;
	}
	
	private void startTimer() {
		if (!this.timerStarted) {
			Timer timer = new Timer();
			// A delay of 0 makes the first check run right away; the period is 11000 ms.
			timer.schedule(new LicenseCheckTask(this), 0, 11000);
			this.timerStarted = true;
		}
	}
	
	public final boolean checkLicense() {
		// Every check overwrites licensed, so isLicensed reflects the most recent result, even
		// after a rejection.
		this.licensed = this.verifyLicense();
		return this.licensed;
	}
	
	/**
	 * Lines are concatenated without separators, so a multi-line body becomes one string; the
	 * stream is decoded with the platform default charset.
	 */
	private String fetchResponse(String urlString) throws IOException {
    	StringBuilder response = new StringBuilder();
    	URL url = new URL(urlString);
		HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
		con.setRequestMethod("GET");
		BufferedReader in = new BufferedReader(
		  new InputStreamReader(con.getInputStream()));
		String inputLine;
		while ((inputLine = in.readLine()) != null) {
		    response.append(inputLine);
		}
		in.close();
		return response.toString();
    }
	
	private boolean verifyLicense() {
		String response,result;
		try {
			// Any failure to connect or read is reported and counts as unlicensed for this round.
			response = fetchResponse("https://license.example/api/" + 896532 + "/" + this.getProductId() + "/" + this.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Response: Base64 payload and its MD5 hash, separated by '-'
		String[] responseArray = response.split("-");
		try {
			result = new String(Base64.getDecoder().decode(responseArray[0]), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		String md5Return = responseArray[1];
		// A mismatch between the sent hash and the hash of the decoded payload rejects the
		// license; hex case differences are ignored.
		if (!md5Return.equalsIgnoreCase(ConfigStore.md5Hash(result))) {
			Bukkit.getConsoleSender().sendMessage("§cMD5 error");
			return false;
		}
		// Payload fields: error id, message, license flag
		String[] licenseArray = result.replace("##", "").split("#");;
		if (licenseArray[2].equalsIgnoreCase("true")) {
			return true;
		}else{
			Bukkit.getConsoleSender().sendMessage("§c" + licenseArray[1] + " (Error ID: #" + licenseArray[0] + ")");
			return false;
		}
	}
}
