/*
 * Collects track points that arrive in numbered segments for each task id and passes them to an
 * Android Handler in index order. addLine registers a LineBuffer that knows the final index, and
 * addPoints stores each segment as it arrives. sendSegments sends each consecutive stored segment
 * as what 100 and adds it to a merged list. After the last segment it sends the merged line as
 * what 101, or a what 102 error if no segment was sent. Each message carries the line id under the
 * bundle key lineID.
 */
package app.db.orm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineCache {

	public static volatile LineCache instance;
	public Map<String, LineBuffer> lines = null;
	
	public LineCache() {
		lines = Collections.synchronizedMap(new HashMap<String, LineBuffer>());
	}
	
	/**
	 * 发送失败消息 (what = 102)
	 */
	public static void sendErrorMessage(Handler handler, int lineID,
			String error) {
		Message updateMessage = handler.obtainMessage();
		updateMessage.obj = error;
		updateMessage.what = 102;
		Bundle bundle = new Bundle();
		bundle.putInt("lineID", lineID);
		updateMessage.setData(bundle);
		handler.sendMessage(updateMessage);
	}

	/**
	 * Double-checked lazy creation: the volatile field makes the instance built inside the lock
	 * visible to threads that skip the lock.
	 */
	public static LineCache getInstance() {
		if (instance == null) {
			synchronized (LineCache.class) {
				if (instance == null) {
					instance = new LineCache();
				}
			}
		}
		return instance;
	}
	
	public final synchronized LineBuffer getLine(String taskid) {
		if (lines != null) {
			return lines.get(taskid);
		}else {
			return null;
		}
	}

	public final synchronized void addLine(String taskid, int lineId, int lastIndex, int color) {
		if (lines != null) {
			// Replaces any earlier buffer for the same task id, dropping its stored segments and
			// counters.
			lines.put(taskid, new LineBuffer(lineId, lastIndex, color, new HashMap<Integer, List<LatLng>>(16)));
		}
	}
	
	/**
	 * 按序号保存一段轨迹点
	 */
	public final synchronized void addPoints(String taskid, int index, List<LatLng>points) {
		if (lines != null) {
			LineBuffer buffer = lines.get(taskid);
			// addLine must already have run for this task id, because the buffer is used without a
			// null check. A repeated index overwrites the earlier segment.
			buffer.getSegments().put(index, points);
		}
	}
	
	public final class LineBuffer {
		/**
		 * 按序号缓存的分段轨迹点
		 */
		public HashMap<Integer, List<LatLng>> segments;

		public int lastIndex = 0;
		/**
		 * 轨迹线 ID
		 */
		public int lineId = 0;
		
		/**
		 * 轨迹颜色
		 */
		public int color = 0;
		
		/**
		 * 已发送的分段数，也是下一段的序号
		 */
		public int sentcount = 0;
		
		/**
		 * 已发送的分段计数，为 0 时表示纠偏失败
		 */
		public int pending = 0;

		public List<LatLng> points = new ArrayList<LatLng>(); 
		
		public LineBuffer(int line, int lastIndex, int color, HashMap<Integer, List<LatLng>> segments) {
			this.lastIndex = lastIndex;
			this.segments = segments;
			this.lineId = line;
			this.color = color;
		}

		public final HashMap<Integer, List<LatLng>> getSegments() {
			return segments;
		}
		
		/**
		 * 发送一段轨迹点 (what = 100)
		 */
		public final void sendSegment(Handler handler, List<LatLng> points) {
			Message updateMessage = handler.obtainMessage();
			updateMessage.obj = points;
			updateMessage.what = 100;
			updateMessage.arg1 = sentcount;
			Bundle bundle = new Bundle();
			bundle.putInt("lineID", lineId);
			updateMessage.setData(bundle);
			handler.sendMessage(updateMessage);
			sentcount ++;
			pending ++;
		}

		/**
		 * 按序号依次发送已到达的分段，全部发送完后发送结果
		 */
		public final void sendSegments(Handler handler) {
			// Stops at the first missing index, so segments go out strictly in order. With
			// lastIndex 2 and only segments 0 and 2 stored, just 0 is sent and sentcount stays 1
			// until segment 1 arrives and this is called again.
			for (int i = sentcount; i <= lastIndex; i++) {
				List<LatLng> tempPoints = segments.get(i);
				if (tempPoints != null) {
					points.addAll(tempPoints);
					sendSegment(handler, tempPoints);
				}else {
					break;
				}
			}
			
			// True only right after the final segment is sent, because this loop never pushes
			// sentcount past lastIndex + 1.
			if (sentcount == lastIndex + 1){
				sendResult(handler);
			}
		}
		
		/**
		 * 发送合并后的轨迹 (what = 101)，没有发送过分段时发送失败消息
		 */
		public final void sendResult(Handler handler) {
			// pending rises with every sent segment, so zero means nothing went out and the error
			// text is sent instead.
			if (pending > 0) {
				int distance = TrackUtil.calculateDistance(points);
				Message updateMessage = handler.obtainMessage();
				updateMessage.obj = points;
				updateMessage.what = 101;
				updateMessage.arg1 = distance;
				updateMessage.arg2 = color;
				Bundle bundle = new Bundle();
				bundle.putInt("lineID", lineId);
				updateMessage.setData(bundle);
				handler.sendMessage(updateMessage);
				return;
			}
			String error = "\u8f68\u8ff9\u70b9\u592a\u5c11\u6216\u8ddd\u79bb\u592a\u8fd1,\u8f68\u8ff9\u7ea0\u504f\u5931\u8d25";
			LineCache.sendErrorMessage(handler, lineId, error);
		}	
	}
}
