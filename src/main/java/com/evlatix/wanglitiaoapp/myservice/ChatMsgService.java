/*
 * Keeps one WebSocket connection to the chat server alive while the service runs, opening it in
 * onCreate and exposing the service instance to bound clients through MyBinder. Once the socket
 * opens, it sends a login message with the stored token. Binary replies are parsed as JSON: a
 * successful login reply fills my_mid and my_type and requests the unread count, cmd 1006 is
 * ignored, and anything else is posted on the EventBus as GET_CHAT_MSG. The flags isColsed and
 * isConning track connection state. send_data queues messages while the socket is closed and
 * starts a reconnect, and the queue is flushed after each binary frame.
 */
package com.evlatix.wanglitiaoapp.myservice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.WebsocketLoginData;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/*
websocket service

**/


public class ChatMsgService extends BaseService
{

    /**
     * Replaced on every initWebsocket call; the listener callbacks receive their socket as a
     * parameter that shadows this field.
     */
    private WebSocket webSocket;
    /**
     * Rebuilt on each connection attempt, so onDestroy only shuts down the dispatcher of the most
     * recently built client.
     */
    private OkHttpClient client;

    /**
     * True until onOpen; set back to true by disconnect, onClosing, onClosed and onFailure.
     */
    private boolean isColsed = true;
    /**
     * Set when an attempt starts and cleared only in onOpen, onFailure and disconnect; closed plus
     * not connecting is the state in which a new attempt may begin.
     */
    private boolean isConning = false;

    /**
     * Guarded by its own monitor because callers of send_data and OkHttp's listener threads both
     * touch it.
     */
    private ArrayList<String> waitingRetryMsg = new ArrayList<>();


    @Override
    public void onCreate()
    {
        // The connection starts as soon as the service is created, before any client binds.
        super.onCreate();

        //开启websocket连接
        initWebsocket();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }


    /**
     * Initialised at construction, so it is already set when onBind returns it.
     */
    private MyBinder binder = new MyBinder();


    public boolean isColsed()
    {
        return isColsed;
    }

    public class MyBinder extends Binder //继承自Binder类，为了实现IBinder类型，放回给Activity
    {
        public ChatMsgService getService()
        {
            // Gives bound clients the outer service so they can call send_data and reconnect
            // directly.
            return ChatMsgService.this;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        return super.onStartCommand(intent, flags, startId);
    }




    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes with normal code 1000, then stops the client's dispatcher pool from taking new
        // work.
        disconnect();
        if (client != null)
        {
            client.dispatcher().executorService().shutdown();
        }
    }




    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void receiveEvent(Event event)
    {
        super.receiveEvent(event);
        if (event.getCode() == EventBusCode.EventCode.GET_CHAT_MSG)
        {
            // The cast relies on GET_CHAT_MSG events carrying ChatMsgAdminDataUtil, as the
            // listener posts them; the service also receives its own posts.
            ChatMsgAdminDataUtil data = (ChatMsgAdminDataUtil) event.getData();

            Log.i("ChatMsgService" , "--------------服务------数据" + data.getMsg());
        }
    }


    public void disconnect()
    {
        if (webSocket != null)
        {
            // Only requests a close. The flags below are reset at once, so reconnect can start a
            // new socket without waiting for onClosed.
            webSocket.close(1000, "disconnect");
        }
        isColsed = true;
        isConning = false;
    }


    public void reconnect()
    {
        // Skips the call while an attempt is in flight, to avoid opening two sockets.
        if (isColsed && !isConning)
        {
            initWebsocket();
        }
    }


    //发送消息
    public void send_data(String message)
    {
        // The socket is null only before initWebsocket has run. Empty messages are dropped without
        // queueing.
        if (webSocket == null || TextUtils.isEmpty(message))
        {
            return;
        }

        if (isColsed) //链接断了，等待恢复连接
        {
            // Only the first send while closed starts a reconnect. For example, three sends during
            // an outage produce one initWebsocket call and three queued messages.
            if (!isConning) //需要重连
            {
                isConning = true;
                initWebsocket();
            }

            //加入本次需要发送的消息，等待连接成功
            synchronized (waitingRetryMsg)
            {
                waitingRetryMsg.add(message);
            }

            return;
        }

        webSocket.send(message);

    }


    //发送只有 cmd 的简单消息
    public void send_data_cmd(int cmd)
    {
        // Produces {"cmd":N}; send_data_cmd(1210) yields the same text as sendUnreadNumMess.
        JSONObject nix_test1 = new JSONObject();
        try
        {
            nix_test1.put("cmd", cmd);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        this.send_data(nix_test1.toString());
    }



    //连接 Websocket 服务器
    private void initWebsocket()
    {
        isConning = true;

        // Connect, read and write each time out after 10 seconds.
        client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .build();


        String ws = "wss://chat.example:21111";
        Request request = new Request.Builder().url(ws).build();


        WebSocketListener webSocketListener = new WebSocketListener()
        {
            @Override
            public void onOpen(WebSocket webSocket, Response response)
            {
                super.onOpen(webSocket, response);

                // isColsed must be false before the login is sent, or send_data would queue the
                // login instead of sending it.
                isColsed = false;
                isConning = false;

                //连接成功后，立马发送当前登录用户的token，让Websocket开始处理这个用户
                sendLoginWithCurToken();

            }

            @Override
            public void onMessage(WebSocket webSocket, String text)
            {
                super.onMessage(webSocket, text);
                // Text frames are only logged; parsing and dispatch happen in the binary handler.
                Log.i("ChatMsgService" , "接收服务器消息 text    " + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes)
            {
                super.onMessage(webSocket, bytes);

                String text = bytes.utf8();//接收服务器消息 text
                Log.i("ChatMsgService" , "接收服务器消息   " + text);

                try
                {
                    JSONObject actualObj = new JSONObject(text);
                    // getInt throws if cmd or code is missing, so such a frame (even a 1006) lands
                    // in the catch and is not forwarded.
                    int cmd = actualObj.getInt("cmd");
                    int code = actualObj.getInt("code");

                    // A cmd 1000 reply with a non-zero code falls through to the else branch and
                    // is forwarded as an event.
                    if (cmd == 1000 && code == 0) //当前用户的身份信息（登录成功）
                    {
                        JSONObject ext = actualObj.getJSONObject("ext");
                        //身份信息 赋值
                        my_mid = ext.getInt("mid");
                        my_type = ext.getInt("type");

                        //获取 未读消息数量
                        sendUnreadNumMess();

                    }
                    else if (cmd == 1006)
                    {
                        //心跳包响应
                    }
                    else
                    {
                        //其他消息:发送给订阅者，这里用到EventBus
                        ChatMsgAdminDataUtil data = new ChatMsgAdminDataUtil();
                        // Subscribers receive the raw JSON text and parse it themselves.
                        data.setMsg(text);

                        Event<ChatMsgAdminDataUtil> event = new Event<ChatMsgAdminDataUtil>(EventBusCode.EventCode.GET_CHAT_MSG, 0, 0, data);
                        EventBusUtil.sendEvent(event);
                    }

                }
                catch (JSONException e)
                {
                    Log.i("LOGINFO", "收到服务端发来的消息，异常: " + e.getMessage());
                }


                //取出是否有需要发送的消息
                ArrayList<String> pending;
                // The list is copied and cleared under the lock so that send_data, which re-adds
                // messages if the socket has closed meanwhile, never changes the list being
                // iterated. This runs after every binary frame, including ones that failed to
                // parse.
                synchronized (waitingRetryMsg)
                {
                    pending = new ArrayList<>(waitingRetryMsg);
                    waitingRetryMsg.clear();
                }
                if (!pending.isEmpty())
                {
                    for (int i = 0; i < pending.size(); i++)
                    {
                        send_data(pending.get(i));
                    }
                }

            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason)
            {
                super.onClosing(webSocket, code, reason);
                // isConning is left unchanged here.
                isColsed = true;

                Log.i("LOGINFO", "收到服务端发来的 CLOSE 帧消息，准备关闭连接");
            }


            @Override
            public void onClosed(WebSocket webSocket, int code, String reason)
            {
                isColsed = true;

                if (webSocket != null)
                {
                    try
                    {
                        //优雅的断开连接
                        webSocket.close(1000, null);
                        if (webSocket != null)
                        {
                            webSocket.cancel();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

            //服务器直接断开，或者连接失败时
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response)
            {
                // Clearing both flags lets the next send_data or reconnect start a fresh attempt;
                // nothing here retries automatically.
                isColsed = true;
                isConning = false;

                if (webSocket != null)
                {
                    try
                    {
                        //优雅的断开连接
                        webSocket.close(1000, null);
                        webSocket.cancel();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }


                Log.i("LOGINFO", "异常" + t.getMessage());
            }
        };

        // Returns at once; the connection opens asynchronously and reports through the listener
        // above.
        webSocket = client.newWebSocket(request, webSocketListener);

    }


    //******************************可自定义添加消息处理************************************


    public String create_json(WebsocketLoginData data)
    {

        Gson gson = new Gson();
        // Serialises the WebsocketLoginData fields with Gson's default naming.
        return gson.toJson(data);
    }


    //连接建立后，立即发送当前的token，让Websocket处理登录
    public void sendLoginWithCurToken()
    {
        // The login message carries cmd 1000, with sess set to the token saved in app data.
        String myToken = SaveAPPData.getMyToken(getApplicationContext());
        WebsocketLoginData item = new WebsocketLoginData();
        item.setCmd(1000);
        item.setSess(myToken);

        send_data(create_json(item));
    }



    //获取 未读消息数量
    public void sendUnreadNumMess()
    {
        JSONObject nix_test1 = new JSONObject();
        try
        {
            // The reply is neither 1000 nor 1006, so it reaches subscribers as a GET_CHAT_MSG
            // event.
            nix_test1.put("cmd", 1210);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        this.send_data(nix_test1.toString());
    }








    // 这里是一些公共数据

    //当前登录用户的 id 和 身份类型 【登录成功后信息会填充这里】
    public int my_mid = 0;
    /**
     * Stays 0 until a successful login reply arrives; it is written on OkHttp's callback thread.
     */
    public int my_type = 0;


    // ************公共方法***********

    public String getMsg() {
        return "Service暴露出去供client调用的公共方法";
    }



}
