package com.bravevel.rkeqchart_application_10.service;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the handler's thread and turns numeric event codes into BTCallback calls. Codes 0 to 2
 * are connection states; 100 and 101 come from scanning.
 */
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
				// The code itself is passed on as the connection state.
				BTService.onConnectionState(service, msg.what);
				break;
				
			case 3:
				// Every listener case needs a non-null listener on BTService, or it throws a
				// NullPointerException.
				service.listener.onUpdate();
				break;
				
			case 4:
				service.listener.setEnabled(true);
				break;
				
			case 5:
				service.listener.onDataReceived();
				break;
				
			case 6:
				service.listener.onDisconnect();
				break;
				
			case 7:
				service.listener.onResume();
				break;
				
			case 8:
				service.listener.onRefresh();
				break;
				
			case 9:
				service.listener.setMode(msg.arg1);
				break;
				
			case 10:
				service.listener.onUpdate();
				break;
				
			case 11:
				// Unlike case 9, the mode is read from the service rather than taken from the
				// message.
				service.listener.setMode(service.getStatusCode());
				break;
				
			case 12:
				BTService.startSession(service);
				break;
				
			case 13:
				service.listener.setLevel(msg.arg1);
				break;
				
			case 14:
				service.listener.setRange(msg.arg1, msg.arg2);
				break;
				
			case 15:
				service.listener.setPosition(msg.arg1, msg.arg2);
				break;
				
			case 16:
				service.listener.setSize(msg.arg1, msg.arg2);
				break;
				
			case 17:
				int item0 = msg.arg1;
				int item1 = msg.arg2;
				service.listener.onNotify();
				break;
				
			case 18:
				service.listener.setOffset(msg.arg1, msg.arg2);
				break;
				
			case 19:
				service.listener.setStatus(msg.arg1);
				break;
				
			case 20:
				service.listener.setCount(msg.arg1);
				break;
				
			case 21:
				service.listener.setSpeed(msg.arg1);
				break;
				
			case 22:
				service.listener.onDone();
				break;
				
			case 23:
				service.listener.onFinish();
				break;
				
			case 24:
				service.listener.onAbort();
				break;
				
			case 25:
				service.listener.setCount(msg.arg1);
				break;

			case 100:
				// msg.obj must be a String here, or the cast throws.
				service.listener.showMessage((String) msg.obj);
				break;

			case 101:
				service.listener.showError();
				break;

			default:
				break;
		}
		
		super.handleMessage(msg);
		
	}

}
