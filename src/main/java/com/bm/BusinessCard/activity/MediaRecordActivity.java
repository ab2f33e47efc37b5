/*
 * Records front-camera video with sound into an MP4 file on external storage, with a live preview
 * on a SurfaceView and a seconds counter. The surface callbacks open the camera and start the
 * preview, and they release the camera and recorder when the surface goes away. The button sets up
 * a MediaRecorder on the unlocked camera, starts it, and launches a background thread that counts
 * seconds. That thread and the surface teardown report back through the Handler, which updates the
 * views and stops the recorder at the time limit. Starting needs camera and mSurfaceHolder, which
 * surfaceChanged sets; without them the click falls into the failure path.
 */
package com.bm.BusinessCard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.BusinessCard.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 录音录像
 */
@SuppressLint("NewApi")
public class MediaRecordActivity extends Activity implements SurfaceHolder.Callback {

    private MediaRecorder mRecorder;
    private SurfaceView mSurfaceview;
    private SurfaceHolder mSurfaceHolder;
    private boolean mStartedFlg = false;//是否正在录像
    private ImageView mBtnStartStop;//开始，停止按钮
    private Camera camera;
    /**
     * Seconds elapsed in the current recording. The timer thread increments it, and the Handler
     * sets it back to zero.
     */
    private int time=0;
    private int recordings=0;//已开始的录像次数，计时线程据此认出自己的录像
    /**
     * Milliseconds. It is passed to setMaxDuration and divided by 1000 for the timer loop, so
     * 60000 gives 60 one-second ticks.
     */
    private int maxTime=60000;
    private TextView timeView;
    /**
     * Runs on the main thread. what=1 is a one-second tick, what=2 ends a recording (the timer
     * reaching maxTime, or the surface going away), and what=3 clears the counter one second after
     * a manual stop.
     */
    private Handler handler =new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    mBtnStartStop.setImageDrawable(getResources().getDrawable(R.drawable.btn_video_end));
                    timeView.setText(time+"s");
                    break;
                case 2:
                    // When surfaceDestroyed sends what=2, the recorder is already released and
                    // null, so only the flag, icon and counter are reset.
                    if (mStartedFlg && mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.reset();
                    }
                    mBtnStartStop.setImageDrawable(getResources().getDrawable(R.drawable.btn_video_start));
                    mStartedFlg = false;
                    time=0;
                    timeView.setText(time+"s");
                    break;
                case 3://重置停止录像后布局的显示问题
                    time=0;
                    timeView.setText(time+"s");
                    break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除title和状态栏（状态栏）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.video_record);
        timeView=(TextView)findViewById(R.id.time);
        mSurfaceview = (SurfaceView) findViewById(R.id.video_record_surface);
        mBtnStartStop = (ImageView) findViewById(R.id.video_record_btn);
        mBtnStartStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mStartedFlg) {
                    if(mRecorder==null){
                        // One recorder is reused across recordings; reset() after each stop
                        // returns it to its initial state so it can be configured again.
                        mRecorder = new MediaRecorder();
                    }
                    try {
                        camera.unlock();// Camera是android提供的相机api,先要解锁
                        // 　这是一个必须的步骤：在调用此方法之前，客户端需要调用Camera.unlock()来解锁摄像头。
                        mRecorder.setCamera(camera);
                        // MediaRecorder needs the sources set before setOutputFormat, and the
                        // encoders, size and frame rate set after it; changing this order makes
                        // those calls throw IllegalStateException.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);// 设置用于录制的音源
                        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置用于录制的视频源
                        // The 90-degree hint is stored in the file so players rotate it to match
                        // the 90-degree preview set in surfaceChanged.
                        mRecorder.setOrientationHint(90);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 设置输出格式
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置音频编码
                        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);//设置视频编码
                        mRecorder.setVideoSize(800, 480);//设置要捕获的视频的宽度和高度
                        mRecorder.setVideoFrameRate(30);//以每秒帧数指定要捕获的视频的帧速率
                        mRecorder.setMaxDuration(maxTime);
                        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());//设置预览显示
                        String path = getSDPath();//获取SD路径
                        // A null path means no storage is mounted, so nothing is started and
                        // mStartedFlg stays false.
                        if (path != null) {
                            File dir = new File(path + "/recordtest");
                            if (!dir.exists()) {
                                dir.mkdir();//创建文件夹
                            }
                            // The file name is the 14-digit timestamp from getDate plus ".mp4",
                            // inside the recordtest folder.
                            path = dir.getPath() + "/" + getDate() + ".mp4";
                            Toast.makeText(getBaseContext(), path, Toast.LENGTH_LONG).show();

                            // 设置输出文件
                            mRecorder.setOutputFile(path);
                            // 准备、开始
                            mRecorder.prepare();
                            mRecorder.start();
                            // 每秒计时，到达最大时长后停止录像
                            final int recording = ++recordings;
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    // The counter is incremented before the sleep, so the first
                                    // tick shows 1s. After maxTime/1000 ticks (60) the loop exits
                                    // and what=2 stops the recorder.
                                    while(time<maxTime/1000) {
                                        try {
                                            time=time+1;
                                            Thread.sleep(1000);
                                            // This is checked after the sleep, so a manual stop
                                            // ends the thread within a second without sending
                                            // what=2.
                                            if (!mStartedFlg || recording != recordings) return;//这次录像已停止，计时随之结束
                                            handler.sendEmptyMessage(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    handler.sendEmptyMessage(2);
                                }
                            }).start();

                            // The flag is set only once start() has succeeded. The thread first
                            // reads it after a one-second sleep.
                            mStartedFlg = true;
                            mBtnStartStop.setImageDrawable(getResources().getDrawable(R.drawable.btn_video_end));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure can happen at any step of the setup, so reset() returns the
                        // recorder to idle for the next attempt.
                        mRecorder.reset();
                        // The failure may come from camera being null, hence the null check.
                        if (camera != null) camera.lock();//录像没开始，相机交还预览
                        Toast.makeText(MediaRecordActivity.this, "录像失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Always true here, since this branch runs only when mStartedFlg is set; the
                    // flag is cleared even if stop() throws, and the recorder is reset then too.
                    if (mStartedFlg) {
                        try {

                            // stop() throws a RuntimeException when no valid audio or video data
                            // has arrived yet; the catch then resets the recorder so it can be set
                            // up again.
                            mRecorder.stop();
                            mRecorder.reset();
                            mBtnStartStop.setImageDrawable(getResources().getDrawable(R.drawable.btn_video_start));
                            handler.sendEmptyMessageDelayed(3,1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRecorder.reset();
                        }
                    }
                    mStartedFlg = false;
                }
            }
        });
        SurfaceHolder holder = mSurfaceview.getHolder();
        holder.addCallback(this);//增加一个SurfaceHolder.CallBack接口实现类对象,SurfaceHolder为我们提供访问底层的Surface的入口
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//设置surface缓冲器类型,自建类型,需要自己管理缓冲区
    }

    /**
     * Format example: 2:05:09 PM gives ...140509. The "HH" field is a 24-hour clock, so a morning
     * and an evening recording never share a name.
     */
    public static String getDate() {
        Calendar ca = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(ca.getTimeInMillis());

        return date;
    }

    // 获取SD路径
    public String getSDPath() {
        File sdDir = null;

        // Only the read-write MEDIA_MOUNTED state counts, so read-only storage also gives null
        // along with the toast.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            return sdDir.toString();
        } else {
            Toast.makeText(MediaRecordActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Opens the front camera on the first surface change after the surface is created; later
     * changes keep using that camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);//前面
        }
        try {
            camera.setPreviewDisplay(holder);
            // Resizes the SurfaceView to the width and height the callback reports.
            mSurfaceview.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        } catch (Exception e) {
            // The released camera is dropped, so no preview is started on it.
            camera.release();
            camera = null;
            return;
        }
        // Rotates the preview a quarter turn for portrait display, matching the recorder's
        // orientation hint.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        mSurfaceHolder=null;
        if(mRecorder!=null){
            // The recorder is dropped, so the next start builds a new one.
            mRecorder.release();
            mRecorder = null;
            handler.sendEmptyMessage(2);//录像随之结束，恢复按钮和计时
        }
        if(camera!=null){
            // The camera is released, so the next surfaceChanged opens it again.
            camera.release();
            camera=null;
        }
    }


}
