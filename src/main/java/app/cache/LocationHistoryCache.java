package app.cache;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.net.wifi.ScanResult;

import codec.Base64Coder;

/**
 * locations cache
 */
public final class LocationHistoryCache {

	public LinkedList<LocationHistoryRecord> records;
	public boolean stopped;
	public File file;
	public String key;
	public boolean dirty;// Whether unsaved changes made
	public Handler handler;

	/**
	 * Loads any saved records, then starts a save cycle that repeats every 60000 ms until stop.
	 */
	public LocationHistoryCache(Context context, Handler handler) {
		records = new LinkedList<LocationHistoryRecord>();
		stopped = false;
		key = null;
		this.handler = handler;
		String desPath = context.getFilesDir().getPath();
		if (key == null) {
			key = CommonUtil.getCacheKey(context);
		}
		try {
			file = new File(desPath, "hisloc");// history location
		} catch (Throwable t) {
			ExceptionLogger.log(t);
		}
		loadRecords();// load from file
		if (handler != null) {
			// Removing before posting keeps only one pending save, even if this handler already
			// holds one.
			handler.removeCallbacks(saveTask);
			handler.postDelayed(saveTask, 60000);
		}
	}

	/**
	 * Stop scheduler
	 */
	public final void stop(boolean savenow) {
		if (savenow) {
			saveTask.run();
		}
		if (handler != null) {
			handler.removeCallbacks(saveTask);
		}
		stopped = true;
	}

	/**
	 * Save collection to internal storage
	 */
	public Runnable saveTask = new Runnable() {

		@Override
		public final void run() {

			// Once stopped, the task neither saves nor reposts itself, which ends the cycle.
			if (!stopped) {
				if (dirty) {
					saveRecords();
					// Cleared only after a save, so changes made between saves are written by the
					// next run.
					dirty = false;
				}
				// reschedule in one minute
				if (handler != null) {
					handler.postDelayed(saveTask, 60000);
				}
			}

		}

	};

	public final List<LocationHistoryRecord> getRecentRecords(
			ArrayList<ScanResult> wifis, ArrayList<CellInfo> cells) {
		// Null means the signal counts are over the limits; otherwise the list may be empty but is
		// never null.
		if (!isWithinLimits(wifis, cells)) {
			return null;
		}
		final long now = System.currentTimeMillis();
		// accept at most ten records
		final int count_limit = 10;
		List<LocationHistoryRecord> lres = new ArrayList<LocationHistoryRecord>();
		int n = 0;
		// Walks in insertion order and keeps at most ten records younger than six hours.
		for (LocationHistoryRecord lr : records) {
			if ((now - lr.time) < 21600000L) {
				lres.add(lr);
				n++;
			}
			if (n == count_limit) {
				break;
			}
		}
		return lres;
	}

	/**
	 * Number of signals within limits?
	 */
	public static boolean isWithinLimits(ArrayList<ScanResult> wifis,
			ArrayList<CellInfo> cells) {
		// Limits apply only when both lists are non-empty; null or empty input always passes.
		if (wifis != null && wifis.size() > 0 && cells != null
				&& cells.size() > 0) {
			// at most three wifi spots
			if (wifis.size() >= 4) {
				return false;
			}
			// fewer than twenty cell towers
			if (cells.size() >= 20) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Save every records into a file directly, this method only support small
	 * amount of records.
	 */
	public final void saveRecords() {
		StringBuilder sb = new StringBuilder();
		for (LocationHistoryRecord record : records) {
			try {
				byte[] bs = CipherUtil.encrypt(record.toJsonString()
						.getBytes("UTF-8"), key);// encrypt
				String encrypted = Base64Coder.encode(bs);// encode
				sb.append(encrypted + "\n");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String str = sb.toString();
		// With no records nothing is written, so the previous file is left as it is.
		if (!TextUtils.isEmpty(str)) {
			CommonUtil.writeFile(file, str);
		}
	}

	/**
	 * Add an new record to collection
	 */
	public final void addRecord(LocationHistoryRecord newRecord) {
		if (records.isEmpty()) {
			records.add(newRecord);
			dirty = true;
		} else {
			// Types 5 and 6 are skipped only when they repeat the last record's position and
			// accuracy; other types are skipped if already present anywhere.
			if (newRecord.type == 6 || newRecord.type == 5) {
				LocationHistoryRecord lastRecord = records.getLast();
				if (lastRecord.longitude != newRecord.longitude
						|| lastRecord.latitude != newRecord.latitude
						|| lastRecord.accuracy != newRecord.accuracy) {
					// must be less than ten records
					if (records.size() >= 10) {
						records.removeFirst();
					}
					// add new record
					records.add(newRecord);
					dirty = true;
				}
			} else {
				if (!records.contains(newRecord)) {
					// must be less than ten records
					if (records.size() >= 10) {
						records.removeFirst();
					}
					// add new record
					records.add(newRecord);
					dirty = true;
				}
			}
		}
	}

	/**
	 * Add an location to collection
	 */
	public final void addLocation(LocationHistoryRecord newRecord) {
		LocationHistoryRecord oldestRecord = null;
		LocationHistoryRecord newestRecord = null;
		int gpsRecordCount = 0;

		// Type 1 records are tracked in list order: the first seen is the oldest and the last seen
		// is the newest.
		for (LocationHistoryRecord record : records) {
			if (record.type == 1) {// GPS record
				if (oldestRecord == null) {
					oldestRecord = record;
				}
				newestRecord = record;
				gpsRecordCount++;
			}
		}

		if (newestRecord != null) {
			new Location("gps");
			double[] distance = new double[4];
			distance[0] = newRecord.latitude;
			distance[1] = newRecord.longitude;
			distance[2] = newestRecord.latitude;
			distance[3] = newestRecord.longitude;
			// A fix under 20 seconds after the newest type 1 record and closer than 20 is dropped.
			if ((newRecord.time - newestRecord.time) < 1000 * 20
					&& CommonUtil.distance(distance) < 20) {
				// too close, ignore this record
				return;
			}
		}

		// must less than five gps locations
		if (gpsRecordCount >= 5) {
			// With ten records, five of them type 1, the oldest type 1 is removed, leaving nine,
			// so no second removal happens.
			records.remove(oldestRecord);
		}
		// must be less than ten records
		if (records.size() >= 10) {
			records.removeFirst();
		}
		// add new record
		records.add(newRecord);
		dirty = true;
	}

	/**
	 * load records from internal storage
	 */
	public final void loadRecords() {
		// Records already in memory are kept and the file is not read again.
		if (records != null && records.size() > 0) {
			return;
		}
		List<String> lines = CommonUtil.readLines(file);
		for (String line : lines) {
			try {
				byte[] bs = Base64Coder.decode(line);
				bs = CipherUtil.decrypt(bs, key);
				line = new String(bs, "UTF-8");
				LocationHistoryRecord lr2 = new LocationHistoryRecord();
				lr2.fromJson(new JSONObject(line));
				records.add(lr2);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
