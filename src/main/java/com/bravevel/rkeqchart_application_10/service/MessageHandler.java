/*
 * Moves service events onto the handler's thread: each message's what code picks a listener method
 * or a service step, and arg1, arg2 or obj carry its values. Codes 0 to 2 go to onConnectionState,
 * 12 starts the session, and unknown codes are ignored.
 */
package com.bravevel.rkeqchart_application_10.service;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	
	private BTService service;

	MessageHandler(BTService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
			case 0:
			case 1:
			case 2:
				// msg.what itself is passed on as the state; 2 is what the connect timeout and
				// failed GATT steps post.
				BTService.onConnectionState(service, msg.what);
				break;
				
			case 3:
				service.listener.onDownloadStarted();
				break;
				
			case 4:
				service.listener.onDownloadDone(true);
				break;
				
			case 5:
				service.listener.onPresetNamesRead();
				break;
				
			case 6:
				service.listener.onPresetNameSaved();
				break;
				
			case 7:
				service.listener.onModeCalling();
				break;
				
			case 8:
				service.listener.onModeCalled();
				break;
				
			case 9:
				service.listener.onPresetSaved(msg.arg1);
				break;
				
			case 10:
				service.listener.onDownloadStarted();
				break;
				
			case 11:
				// Unlike code 9, the slot comes from the service's status code at handling time,
				// not from the message.
				service.listener.onPresetSaved(service.getStatusCode());
				break;
				
			case 12:
				// Posted once service discovery succeeds and the characteristics are set up.
				BTService.startSession(service);
				break;
				
			case 13:
				service.listener.setDownloadProgress(msg.arg1);
				break;
				
			case 14:
				service.listener.setElapsedTime(msg.arg1, msg.arg2);
				break;
				
			case 15:
				service.listener.setTotalTime(msg.arg1, msg.arg2);
				break;
				
			case 16:
				service.listener.setTrackCounts(msg.arg1, msg.arg2);
				break;
				
			case 17:
				service.listener.onPlayStatus();
				break;
				
			case 18:
				service.listener.setRepeatAndForm(msg.arg1, msg.arg2);
				break;
				
			case 19:
				service.listener.setPlayingTrack(msg.arg1);
				break;
				
			case 20:
				service.listener.onFolderRead(msg.arg1);
				break;
				
			case 21:
				service.listener.onTrackRead(msg.arg1);
				break;
				
			case 22:
				service.listener.onListRead();
				break;
				
			case 23:
				service.listener.onFolderNameRead();
				break;
				
			case 24:
				service.listener.onTrackNameRead();
				break;
				
			case 25:
				service.listener.onFolderRead(msg.arg1);
				break;

			case 100:
				// obj must be the String address; another type throws ClassCastException.
				service.listener.onDeviceFound((String) msg.obj);
				break;

			case 101:
				// Posted by StopScanTask when the scan period ends.
				service.listener.onScanTimeout();
				break;

			default:
				break;
		}
		
		super.handleMessage(msg);
		
	}

}
