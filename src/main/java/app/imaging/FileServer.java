/*
 * Runs an embedded NanoHTTPD server that lets a browser upload, list, delete and download files
 * kept in AppConstants.internalServerDir, and serves the home page and bundled CSS/JS assets.
 * serve parses the request body first, then dispatches on the first path segment to the helper for
 * that action. An upload passes through uniqueName, which works with nextFileName through the
 * shared fields duplicateIndex and uploadName to pick a free name, and then saveFile copies the
 * temporary file into place. Every change sends the local "on_folder_modified" broadcast, and new
 * or deleted files are also reported to the media scanner. clearTempDir separately moves files
 * left in externalServerDir into the internal directory.
 */
package app.imaging;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;
import app.media.AppConstants;
import app.media.WallpaperUtils;

public class FileServer extends NanoHTTPD {

    private Context context;
    /**
     * Collision counter used by uniqueName and nextFileName; it grows by one per existing name and
     * returns to 0 once a free name is found.
     */
    private int duplicateIndex = 0;
    /**
     * Base name of the upload in progress; nextFileName always builds candidates from it, so it
     * must be set before uniqueName runs, and uniqueName clears it afterwards.
     */
    private String uploadName = "";

    public FileServer(int port, Context context) {
        super(port);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {

        Map<String, String> files = new HashMap<String, String>();
        try {
            // parseBody stores uploaded parts as temp files, mapping each field name to its temp
            // path in files, and fills the form parameters that getParms returns; parse errors are
            // only printed and dispatch continues with whatever was parsed.
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException re) {
            re.printStackTrace();
        }

        Map<String, String> params = session.getParms();
        String uri = session.getUri();
        Response res = null;

        if (session.getUri().equals("/") || session.getUri().equals("")) {
            res = this.serveHomePage(session);
        } else {

            // Dropping one leading slash makes "/files/css/a.css" split into ["files", "css",
            // "a.css"].
            if (uri.charAt(0) == '/') {
                uri = uri.replaceFirst("/", "");
            }

            String[] splitvalue = uri.split("/");

            if (splitvalue[0].equals("files")) {
                // Only paths with at least three segments reach serveAsset; for example
                // "files/css/main.css" loads asset "ws/css/main.css" as text/css, and a name
                // ending in ".css" is enough even under another folder.
                if (splitvalue.length > 2 && (splitvalue[1].equals("css") || splitvalue[2].endsWith(".css"))) {
                    res = this.serveAsset(splitvalue[1], "text/css", splitvalue[2]);
                } else if (splitvalue.length > 2 && (splitvalue[1].equals("js") || splitvalue[2].endsWith(".js"))) {
                    res = this.serveAsset(splitvalue[1], "application/javascript", splitvalue[2]);
                } else {
                    res = notFound("File not found");
                }

            } else if (splitvalue[0].equals("upload")) {
                // The same "files[]" key gives the client's file name in params and the temp file
                // path in files.
                String oFileName = params.get("files[]");
                String oTempFileName = files.get("files[]");
                String oWhere = params.get("path");

                if (oFileName != null && oTempFileName != null) {
                    // getName keeps only the last component, so a client name like "a/b/c.jpg" is
                    // saved as "c.jpg".
                    String baseName = new File(oFileName).getName();
                    uploadName = baseName;
                    // Names ending in "mov" or "MOV" get {"status":"upload_failed"} and nothing is
                    // written.
                    if (baseName.endsWith("mov") || baseName.endsWith("MOV")) {
                        res = newFixedLengthResponse(buildStatus("upload_failed").toString());
                    } else {
                        res = saveFile(uniqueName(baseName), oTempFileName);
                    }
                } else {
                    res = notFound("Invalid link");
                }
            } else if (splitvalue[0].equals("list")) {
                res = newFixedLengthResponse(buildFileList().toString());
            } else if (splitvalue[0].equals("delete")) {
                // deleteFile refuses paths outside the server directory, but the scan broadcast,
                // the folder notification and the "{}" reply happen whatever it returns.
                String path = params.get("path");
                deleteFile(path);

                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(new File(
                        path).toString())));

                notifyFolderChanged();
                res = newFixedLengthResponse("{}");
            } else if(splitvalue[0].equals("LiveWallpaperServer")){
                String path = params.get("path");
                File requested = new File(path);
                // A file is served only if its canonical path lies under the server directory and
                // it exists; otherwise a plain-text message naming the last path segment is
                // returned.
                if (isInsideServerDir(requested) && requested.exists()){
                    res = serveDownload(path);
                }else{
                    res = newFixedLengthResponse("FILE " +fileNameOf(path)+ " DOESNT EXIST!");
                }
            } else {
                res = notFound("Invalid link");
            }
        }
        return res;
    }

    /**
     * Copies the temp file at fPath to fName in the server directory in 64 KiB chunks. An
     * IOException is only logged, and in that case the media scan still runs and "{}" is still
     * returned.
     */
    private Response saveFile(String fName, String fPath) {

        File rootFolder = new File(AppConstants.internalServerDir);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }

        java.io.File dest = new File(rootFolder, fName);
        if (!isInsideServerDir(dest)) {
            return newFixedLengthResponse(buildStatus("upload_failed").toString());
        }
        java.io.File source = new java.io.File(fPath);
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);

            byte[] buf = new byte[65536];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();

            notifyFolderChanged();

        } catch (IOException e) {
            Log.e("Error - ", e.getMessage());
        }
        scanMedia(dest);
        // Simple "ok" message:
        return newFixedLengthResponse("{}");
    }

    private JSONObject buildStatus(String status) {
        JSONObject statusObject = new JSONObject();
        try {
            statusObject.put("status", status);
        } catch (JSONException nx) {
            nx.printStackTrace();
        }
        return statusObject;
    }

    /**
     * Builds one JSON object per entry in the order listSortedFiles returns, each with absolute
     * path, name and size in whole KiB; an entry whose put fails is left out.
     */
    private JSONArray buildFileList() {

        File[] fileList = listFiles(AppConstants.internalServerDir);
        JSONObject temp;
        JSONArray json = new JSONArray();

        for (int i = 0; i < fileList.length; i++) {

            temp = new JSONObject();
            String path = fileList[i].getAbsolutePath();

            try {
                temp.put("path", path);
                temp.put("name", fileList[i].getName());
                temp.put("size", fileSizeKb(path));
                json.put(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Reads the whole asset into memory, sizing the buffer with available(), and decodes it with
     * the platform default charset; on an IOException the body passed is null while the status
     * stays OK.
     */
    private Response serveAsset(String folderName, String mimeType, String fileName) {
        String response = null;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("ws/" + folderName + "/" + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            response = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse(Response.Status.OK, mimeType, response);
    }

    /**
     * Returns true only when the path is inside the server directory, exists, and delete()
     * succeeds; only then is the folder notification sent from here.
     */
    private boolean deleteFile(String path) {

        boolean status = false;

        File file = new File(path);
        if (!isInsideServerDir(file)) {
            return false;
        }
        if (file.exists()) {
            if (file.delete()) {
                status = true;
                notifyFolderChanged();
            }
        }
        return status;
    }

    private Response serveHomePage(IHTTPSession session) {
        String msg = "";
        String host = session.getHeaders().get("host");
        msg = HtmlPageBuilder.buildHomePage(host);
        return newFixedLengthResponse(Response.Status.OK, "text/html", msg);

    }

    /**
     * Wraps the message in minimal HTML with status 404.
     */
    private Response notFound(String message) {
        String out = "<html><p>" + message + "</p></html>";
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", out);
    }

    /**
     * Inserts the counter before the last dot: uploadName "photo.jpg" with duplicateIndex 2 gives
     * "photo(2).jpg". A dot at index 0 does not count, so ".hidden" gives ".hidden(2)".
     */
    private String nextFileName() {
        int index = uploadName.lastIndexOf(".");

        // Names without an extension get the counter appended at the end
        String newUnique = uploadName + "(" + duplicateIndex + ")";
        if(index > 0)
        {
            String ext = uploadName.substring(index);
            String fileName = uploadName.substring(0, index);
            newUnique = fileName + "(" + duplicateIndex + ")" + ext;
        }
        return newUnique;
    }

    /**
     * Tries names recursively until one does not exist. With photo.jpg and photo(1).jpg present,
     * it checks photo(1).jpg and then returns photo(2).jpg. Since each candidate is rebuilt from
     * uploadName, suffixes never stack as "photo(1)(2).jpg".
     */
    private String uniqueName(String fileName) {
        String savePath = AppConstants.internalServerDir + "/" + fileName;

        if (new File(savePath).exists()) {
            ++duplicateIndex;
            String newUnique = nextFileName();
            return uniqueName(newUnique);
        } else {
            if (duplicateIndex > 0) {
                duplicateIndex = 0;
            }
            if (!uploadName.equals("")) {
                uploadName = "";
            }
        }

        return fileName;
    }

    private int fileSizeKb(String filePath) {
        // Integer division truncates, so a 1500-byte file reports 1 and anything under 1024 bytes
        // reports 0.
        long length = new File(filePath).length() / 1024L;
        return Integer.parseInt(String.valueOf(length));
    }

    private File[] listFiles(String directory) {
        return WallpaperUtils.listSortedFiles(directory);
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The appended separator stops a
     * sibling such as ".../server2" from matching ".../server", and it also means the base
     * directory itself does not count as inside. Any IOException counts as outside.
     */
    private static boolean isInsideServerDir(File file) {
        try {
            String base = new File(AppConstants.internalServerDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gives the last segment of the parsed path, e.g. "/x/y/z.png" yields "z.png".
     */
    private static String fileNameOf(String url){
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    /**
     * Copies one file with the same name from externalServerDir into internalServerDir, then
     * deletes the source. Because the delete comes last in the try, a failed copy leaves the
     * source in place, and the exception is only logged.
     */
    private void processTempFile(String fileName) {
        try {
            String serverDir = AppConstants.internalServerDir;

            File serverDirFile = new File(serverDir);
            if (!serverDirFile.exists()) {
                serverDirFile.mkdirs();
            }

            InputStream is = new FileInputStream(AppConstants.externalServerDir + "/"
                    + fileName);
            OutputStream os = new FileOutputStream(serverDir + "/" + fileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();
            new File(AppConstants.externalServerDir + "/" + fileName).delete();
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * The MIME type is guessed from the file extension. The length comes from available() after
     * opening, and the open stream is handed to the response, which sends it as an attachment
     * named after the last path segment.
     */
    private Response serveDownload(String path){
        String mime =  URLConnection.guessContentTypeFromName(path);
        FileInputStream fin = null;
        int len = 0;
        byte[] bytes = new byte[0];

        try {
            fin = new FileInputStream(path);
            len = fin.read(bytes);
            len = fin.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Response download = newFixedLengthResponse(Response.Status.OK, mime , fin , len);
        download.addHeader("Content-Disposition", "attachment; filename=\"" + fileNameOf(path) + "\"");
        return download;
    }

    /**
     * A LocalBroadcastManager broadcast reaches only receivers registered in this process.
     */
    private void notifyFolderChanged() {
        Intent intent = new Intent("on_folder_modified");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Moves every entry of externalServerDir into the server directory one by one through
     * processTempFile; any exception stops the loop and is only logged.
     */
    public void clearTempDir() {
        try {
            File[] fileList = listFiles(AppConstants.externalServerDir);

            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    processTempFile(fileList[i].getName());
                }
            }
        } catch (Exception e) {
            Log.e("Exception :", e.getMessage());
        }
    }

    /**
     * Android's way to refresh directory.
     */
    public void scanMedia(File file) {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(context, new String[]{
                        file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // Only logs the scanned path and the URI the scanner assigned.
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        WallpaperUtils.logWarning("ExternalStorage", "Scanned " + path + ":");
                        WallpaperUtils.logWarning("ExternalStorage",
                                "-> uri=" + uri);
                    }
                });
    }
}
