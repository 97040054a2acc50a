/*
 * Multipart body that reports upload progress as a percentage while it is written: writeTo wraps
 * the destination in CountingOutputStream, which totals the bytes passed through and calls the
 * listener before forwarding each chunk.
 */
package com.example.net;

import android.os.RecoverySystem;
import android.util.Log;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class UpLoadPartEntity extends MultipartEntity {
	/**
	 * Must be set before writeTo; every counted write calls it.
	 */
	RecoverySystem.ProgressListener listener;
	  
    public void setListener(RecoverySystem.ProgressListener listener) {  
        this.listener = listener;  
    }  
  
    @Override  
    public void writeTo(OutputStream out) throws IOException {  
        super.writeTo(new CountingOutputStream(out));  
    }  
  
    // 统计已写出的字节数并回调上传进度
    class CountingOutputStream extends FilterOutputStream {  
        long tran = 0;  
        long contentLength = 0;  
  
        public CountingOutputStream(OutputStream out) {  
            super(out);  
            contentLength = getContentLength();  
  
        }  
  
        @Override  
        public void write(byte[] buffer) throws IOException {  
        	Log.e("write...", String.valueOf(buffer.length));
            // FilterOutputStream routes this to write(buffer, 0, length), so these bytes are
            // counted there.
            super.write(buffer);  
        }  
  
        @Override  
        public void write(byte[] buffer, int index, int len) throws IOException {  
            tran += len;
            // Integer division happens before Math.ceil, so the percentage rounds down: 1999 of
            // 2000 bytes gives 99, not 100.
            int process = (int) Math.ceil((tran * 100 / contentLength));  
            listener.onProgress(process);  
            super.write(buffer, index, len);  
        }  
    }  

}
