/*
 * Static file helpers for an Android app: they create folders and files, write bitmaps and byte
 * arrays, scale bitmaps, extract a zip archive into its own folder and then delete it, read a
 * version text file, rewrite a text file with a substitution, and copy an asset or a file. Callers
 * build paths by plain string concatenation, so a folder argument must already end with a
 * separator. None of the methods keep state between calls. Most I/O failures are printed and
 * swallowed rather than thrown, so the caller gets no signal.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixrotec.modulelib.common.manager.AppInformationManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class FileControl {


    /**
     * 폴더 생성
     */
    public static void createFolder(String path) {
        // mkdirs also creates every missing parent folder, and an existing folder is left
        // untouched.
        File mFolder = new File(path);

        if(!mFolder.exists()) {
            mFolder.mkdirs();

        }
    }

    /**
     * The path and file name are joined with no separator, so "/a/b/" with "x.jpg" gives
     * "/a/b/x.jpg". An existing file is returned unchanged, and callers that then open an output
     * stream on it overwrite its content.
     */
    public static File createFile(String path, String fileName) throws IOException {

        createFolder(path);

        File output = new File(path + fileName);

        if(!output.exists()) {
            output.createNewFile();
        }



        return output;
    }

    /**
     * The bitmap is always written as JPEG at quality 100, whatever the file name's extension. The
     * return value is the result of compress, and the finally block closes the stream even if
     * compress throws.
     */
    public static boolean saveBitmapImage(String path, String fileName, Bitmap bm) throws IOException {
        File outPutFile = createFile(path, fileName);

        FileOutputStream fos = new FileOutputStream(outPutFile);
        try {
            return bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            fos.close();
        }
    }





    /**
     * An existing file with the same name is overwritten. Any exception is printed and swallowed,
     * so the caller cannot tell whether the bytes reached disk.
     */
    public static void saveDownloadFile(String path, String fileName, byte[] commDVDEntity) {

        File viciDir = new File(path);

        if(!viciDir.exists())
            viciDir.mkdirs();

        try{
            File file = new File(path + fileName);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(commDVDEntity);
            fos.flush();
            fos.close();


        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The longer side is scaled down to maxResolution and the aspect ratio is kept. For example,
     * 4000x3000 with a limit of 1000 gives a rate of 0.25 and a result of 1000x750. A square image
     * takes the else branch, and an image already within the limit keeps its size. The result is
     * still a new scaled copy from createScaledBitmap.
     */
    public static Bitmap resizeBitmapImage(Bitmap source, int maxResolution)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;

        if(width > height)
        {
            if(maxResolution < width)
            {
                rate = maxResolution / (float) width;
                newHeight = (int) (height * rate);
                newWidth = maxResolution;
            }
        }
        else
        {
            if(maxResolution < height)
            {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }


    /**
     * zip 파일 업데이트
     */
    public static List<String> updateUnzip(String targetLocation, String sourceLocation) throws IOException {
        // sourceLocation is relative to targetLocation: the archive at
        // targetLocation+sourceLocation is extracted into targetLocation itself. Entry names are
        // decoded with the platform default charset.
        File targetDir = new File(targetLocation);
        File sourceZipFile = new File(targetLocation + sourceLocation);
        InputStream sourceInputStream = new FileInputStream(targetLocation + sourceLocation);

        return updateUnzip(targetDir, sourceZipFile, sourceInputStream, Charset.defaultCharset().name());
    }

    private static List<String> updateUnzip(File targetDir, File sourceZipFile, InputStream sourceInputStream, String charSet) throws IOException {

        ZipArchiveInputStream zais = null;
        /**
         * 압축파일 리스트 추가
         */
        List<String> res = new ArrayList<String>();

        byte[] buffer = new byte[8192];
        int len;

        // Passing false makes the stream ignore Unicode extra fields, so names are decoded only
        // with charSet.
        zais = new ZipArchiveInputStream(sourceInputStream, charSet, false);
        ZipArchiveEntry entry = null;

        // The trailing separator keeps a sibling folder such as "/data/out2" from passing the
        // prefix check against "/data/out".
        String targetDirPath = targetDir.getCanonicalPath() + File.separator;

        while((entry = zais.getNextZipEntry()) != null){
            String name = entry.getName();
            File targetFile = new File(targetDir, name);

            // 대상 폴더 밖으로 풀리는 항목은 건너뜀
            if(!targetFile.getCanonicalPath().startsWith(targetDirPath)) {
                continue;
            }

            if(entry.isDirectory()) {
                targetFile.mkdirs();
                continue;
            }

            // Parent folders are created here because an archive may list a file before its
            // directory entry, or may have no directory entry at all.
            String path = targetFile.getParent();
            File folder = new File(path);

            if(!folder.isDirectory()){
                folder.mkdirs();
            }

            targetFile.createNewFile();

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 at the end of the current entry, not of the whole archive, so this
            // loop copies exactly one entry's bytes.
            while((len = zais.read(buffer)) >= 0){
                bos.write(buffer, 0, len);
            }

            // After the entry is written, it is recorded as its entry name, a comma, a newline and
            // then the target file path.
            bos.close();

            /**
             * 압축 풀기가 성공한 파일 리스트 추가
             */
            res.add(new StringBuilder().append(name).append(",\n").append(targetFile).toString());

        }

        zais.close();

        // The archive is deleted only when every entry was read without an exception.
        sourceZipFile.delete();

        return res;
    }



    /**
     * 단말기에 저장된 version.txt 파일을 읽어서 버전 정보를 가져오는 기능
     * category :: 파일이 있는 폴더
     * filePath ::  확인하고자 하는 파일명
     */
    public static String versionRead(String category, String filePath) {
        // A category of "db" (any letter case) resolves to fin/<model DB path>/ under the save
        // path, and any other category resolves to update/<category>/. A missing file returns "".
        // Lines are joined with no separator, so a file holding "1.0" and "2" on two lines returns
        // "1.02". On an IOException, whatever was read before the error is returned.
        BufferedReader reader = null;

        StringBuilder currentContent = new StringBuilder();

        String sFile = "";

        try {

            if( category.equalsIgnoreCase("db") ) {

                sFile = AppSettings.getSaveFilePath() + "fin/" + AppInformationManager.getInstance().getVehicleInformationModel().getVehicleInfo().getModelDBPath() +  "/";

            }else {

                sFile = AppSettings.getSaveFilePath() + "update/" + category + "/";

            }

            File f = new File(sFile, filePath);

            if(!f.exists()){
                return "";
            }

            reader = new BufferedReader(new FileReader(f));

            String line;
            while ((line = reader.readLine()) != null) {
                currentContent.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null){
                try {
                    reader.close();
                }catch (IOException e){
                }
            }
        }

        // Only the folder is logged, not the file name, and this line is not reached when the file
        // is missing.
        Log.d("KSA", "Version Check Category :" + category + ", FilePath : " + sFile);

        return currentContent.toString();
    }



    /**
     * filePath 파일의 내용에서 from 문자열을 to 문자열로 바꿔서 다시 저장
     */
    public static void replaceString(String filePath, String from, String to){
        // The replacement is literal text, not a regex, and is applied line by line, so a from
        // string that spans a line break never matches. Every line is rewritten with "\n", which
        // gives the file a trailing newline and turns CRLF endings into LF.
        String fileName = filePath;
        StringBuffer stringBuffer = new StringBuffer();
        //임시 저장변수 문자열 저장할 변수
        String temp= "";
        try{
            //입력용 파일 open
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            while((temp = reader.readLine())!=null){
                temp = temp.replace(from, to);
                stringBuffer.append(temp);
                stringBuffer.append("\n");
            }
            reader.close();
            // The writer is opened only after the whole file has been read and closed, because
            // FileWriter truncates the file on open.
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
            writer.write(stringBuffer.toString(), 0, stringBuffer.length());
            writer.close();

        }catch(FileNotFoundException fileException){
            fileException.printStackTrace();
        }catch(IOException ioException){
            ioException.printStackTrace();
        }
    }

    public static void CopyAssetsFile(Context context, String assetPath, String targetPath) {

        // The target is deleted first, so an asset that reports zero available bytes leaves no
        // file at the target path.
        File copyFile = new File(targetPath);//생성자

        copyFile.delete();
        File targetLocationFile = new File(targetPath);//생성자
        try {
            InputStream is = context.getAssets().open(assetPath);
            int fileSize = is.available();//파일의 크기를 가져옴
            if (fileSize > 0) {//파일이 있으면
                byte[] buffer = new byte[fileSize];
                is.read(buffer);//버퍼에 읽음
                is.close();
                targetLocationFile.createNewFile();//targetLocation 사용할 수 있도록

                FileOutputStream fos = new FileOutputStream(targetLocationFile);
                fos.write(buffer);//targetLocation 지정한 곳에 저장(씀)
                fos.close();
            }

        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * The output file is created or truncated, and the whole input is handed to a single
     * transferTo call starting at offset 0. Exceptions are printed and swallowed.
     */
    public static void copyFile(String inFileName, String outFileName) {
        try {
            FileInputStream fis = new FileInputStream(inFileName);
            FileOutputStream fos = new FileOutputStream(outFileName);

            FileChannel source=null;
            FileChannel destination=null;

            source = fis.getChannel();
            destination = fos.getChannel();
            long count=0;
            long size = source.size();
            source.transferTo(count, size, destination);


            source.close();
            destination.close();
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
