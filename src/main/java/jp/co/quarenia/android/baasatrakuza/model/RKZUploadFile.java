/*
 * Carries one file for upload as raw bytes, together with its file name and MIME type; the MIME
 * constants supply common type strings.
 */
package jp.co.quarenia.android.baasatrakuza.model;

/**
 * アップロードするファイルを表すクラス
 */
public class RKZUploadFile {

    /**
     * アップロードするファイルのMimeタイプ（PNG画像）
     */
    public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_IMAGE_PNG = "image/png";

    /**
     * アップロードするファイルのMimeタイプ（JPEG画像）
     */
    public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_IMAGE_JPEG = "image/jpeg";

    /**
     * アップロードするファイルのMimeタイプ（GIF画像）
     */
    public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_IMAGE_GIF = "image/gif";

    /**
     * アップロードするファイルのMimeタイプ（MP4動画）
     */
    public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_MOVIE_MP4 = "video/mp4";

    /**
     * The byte array is kept by reference: neither the constructor, the setter nor getUploadFile
     * copies it, so writes to the array elsewhere change what this object holds.
     */
    private byte[] upload_file;
    private String file_name;
    private String mime_type;

    /**
     * コンストラクタ
     *
     * @param uploadFile アップロードするファイル(バイト配列)
     * @param fileName   ファイル名
     * @param mimeType   MIMEタイプ
     */
    public RKZUploadFile(byte[] uploadFile, String fileName, String mimeType) {

        // Nothing is checked here, so a null array, name or MIME type is stored as given, and the
        // MIME type need not be one of the constants.
        this.upload_file = uploadFile;
        this.file_name = fileName;
        this.mime_type = mimeType;
    }

    /**
     * アップロードファイルを取得します。
     *
     * @return アップロード対象のファイル
     */
    public byte[] getUploadFile() {
        return this.upload_file;
    }

    /**
     * アップロードファイルを設定します。
     *
     * @param uploadFile アップロード対象のファイル
     */
    public void setUploadFile(byte[] uploadFile) {
        this.upload_file = uploadFile;
    }

    /**
     * ファイル名を取得します。
     *
     * @return ファイル名
     */
    public String getFileName() {
        return this.file_name;
    }

    /**
     * ファイル名を設定します。
     *
     * @param fileName ファイル名
     */
    public void setFileName(String fileName) {
        this.file_name = fileName;
    }

    /**
     * MIMEタイプを取得します。
     *
     * @return MIMEタイプ
     */
    public String getMimeType() {
        return this.mime_type;
    }

    /**
     * MIMEタイプを設定します。
     *
     * @param mimeType MIMEタイプ
     */
    public void setMimeType(String mimeType) {
        this.mime_type = mimeType;
    }

}
