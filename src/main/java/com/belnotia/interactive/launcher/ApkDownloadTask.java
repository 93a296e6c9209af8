/*
 * Downloads a file from a URL on a background thread and, when the server reports the Android
 * package content type, offers the saved file for installation. The constructor creates and shows
 * a progress dialog stored on the CustomWebView. download() runs inside doInBackground and reports
 * byte counts through publishProgress to onProgressUpdate. onPostExecute then closes the dialog
 * and, on success, fires an ACTION_VIEW intent for the saved file. The outputFile field is set
 * during download() and read afterwards in onPostExecute, so it only names a complete file after a
 * true result.
 */
package com.belnotia.interactive.launcher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean>
{
  final CustomWebView webView;
  /**
   * Target file picked inside download(); it stays null if building the URL fails before a
   * location is chosen.
   */
  private File outputFile = null;
  private String url = "";

  /**
   * Runs on the calling thread before execute(), so the dialog is already visible when the
   * background work starts; style 1 is ProgressDialog.STYLE_HORIZONTAL, which is what lets setMax
   * and setProgress draw a bar.
   */
  private ApkDownloadTask(CustomWebView webView, String url)
  {
    this.webView = webView;
    this.url = url;
    webView.progressDialog = new ProgressDialog(webView);
    webView.progressDialog.setProgressStyle(1);
    webView.progressDialog.setTitle(StringTable.getString(356));
    webView.progressDialog.show();
  }

  /**
   * Package-visible entry point; the byte argument is ignored and only selects this overload.
   */
  ApkDownloadTask(CustomWebView webView, String url, byte marker)
  {
    this(webView, url);
  }

  /**
   * Returns true only when the response has the package MIME type and the body has been copied
   * until read() returns -1; any other content type, or any exception caught below, gives false.
   */
  private Boolean download()
  {
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
      // getFile() keeps path and query, e.g. "/files/app.apk?v=2"; the slash cut keeps the leading
      // slash ("/app.apk?v=2"), the query cut leaves "/app.apk", and new File(dir, name) still
      // places that inside dir.
      String fileName = new URL(this.url).getFile();
      int slashIndex = fileName.lastIndexOf("/");
      if (slashIndex >= 0)
        fileName = fileName.substring(slashIndex);
      int queryIndex = fileName.indexOf('?');
      if (queryIndex != -1)
        fileName = fileName.substring(0, queryIndex);
      // Try the usual download folder first, then fall back to other storage locations
      try
      {
        // Each later location is tried only when creating the file here throws IOException; an
        // IOException from the last attempt reaches the outer catch and the method returns false.
        File downloadDir = new File("/mnt/sdcard/download/");
        this.outputFile = new File(downloadDir, fileName);
        Log.d("SB", "Saving to: " + this.outputFile);
        if (!this.outputFile.exists())
          this.outputFile.createNewFile();
      }
      catch (IOException firstFailure)
      {
        try
        {
          File publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
          this.outputFile = new File(publicDownloads, fileName);
          Log.d("SB", "1st file failed, saving to: " + this.outputFile);
          if (!this.outputFile.exists())
            this.outputFile.createNewFile();
        }
        catch (IOException secondFailure)
        {
          this.outputFile = new File(Environment.getExternalStorageDirectory(), fileName);
          Log.d("SB", "2nd file failed, saving to: " + this.outputFile);
          if (!this.outputFile.exists())
            this.outputFile.createNewFile();
        }
      }
      BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, 15000);
      HttpConnectionParams.setSoTimeout(params, 15000);
      // Connecting and each read wait at most 15 seconds, so a stalled server ends the task with
      // an IOException instead of blocking the background thread.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setRequestMethod("GET");
      connection.setDoInput(true);
      connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
      connection.setRequestProperty("Accept", "*/*");
      connection.connect();
      // The Content-Type must equal the package MIME type exactly; any other type, such as an HTML
      // page, falls through to return false with the empty file already created above.
      if ("application/vnd.android.package-archive".equals(connection.getContentType()))
      {
        // An empty update is dropped by the length check in onProgressUpdate.
        publishProgress(new Integer[0]);
        FileOutputStream outputStream = new FileOutputStream(this.outputFile);
        try
        {
          // getContentLength() is -1 when no length header is sent; the dialog maximum is then
          // left unchanged while the totals keep rising.
          int contentLength = connection.getContentLength();
          if (contentLength > 0)
            this.webView.progressDialog.setMax(contentLength);
          // The first value published is the length itself, so with a known length the bar shows
          // full until the first chunk total replaces it.
          publishProgress(new Integer[] { contentLength });
          InputStream inputStream = connection.getInputStream();
          try
          {
            byte[] buffer = new byte[1024];
            int total = 0;
            while (true)
            {
              int read = inputStream.read(buffer);
              // End of stream is the only success exit; the finally blocks still close both
              // streams and disconnect before true is returned.
              if (read == -1)
                return true;
              outputStream.write(buffer, 0, read);
              total += read;
              // Progress goes out after each chunk of up to 1024 bytes, e.g. a 5000-byte body read
              // in full buffers yields 1024, 2048, 3072, 4096, 5000.
              publishProgress(new Integer[] { total });
            }
          }
          finally
          {
            inputStream.close();
          }
        }
        finally
        {
          outputStream.close();
          connection.disconnect();
        }
      }
      connection.disconnect();
      return false;
    }
    catch (ClientProtocolException e)
    {
      Log.d("SB", "startDownload", e);
    }
    catch (MalformedURLException e)
    {
      Log.d("SB", "startDownload", e);
    }
    catch (IllegalStateException e)
    {
      Log.d("SB", "startDownload", e);
    }
    catch (FileNotFoundException e)
    {
      Log.d("SB", "startDownload", e);
    }
    catch (IOException e)
    {
      Log.d("SB", "startDownload", e);
    }
    catch (IllegalArgumentException e)
    {
      Log.d("SB", "Illegal argument, probably invalid URL", e);
    }
    finally
    {
      Log.d("SB", "Saving finished, success=false");
    }
    return false;
  }

  @Override
  protected final Boolean doInBackground(Void... params)
  {
    return download();
  }

  @Override
  protected final void onPostExecute(Boolean success)
  {
    // Runs on the UI thread after download(); a false result only closes the dialog, with no
    // message shown.
    if (this.webView.progressDialog.isShowing())
      this.webView.progressDialog.dismiss();
    if (success)
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // NEW_TASK lets the activity start from this context; the intent hands the saved file to
      // whichever app handles the package MIME type.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.fromFile(this.outputFile), "application/vnd.android.package-archive");
      this.webView.startActivity(intent);
    }
  }

  @Override
  protected final void onProgressUpdate(Integer... values)
  {
    // Skips the empty update published before copying starts.
    if ((values != null) && (values.length > 0) && (values[0] != null))
      this.webView.progressDialog.setProgress(values[0]);
  }
}
