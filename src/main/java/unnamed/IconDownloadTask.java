/*
 * Runnable that the adapter starts on a new thread for each missing icon, downloading url to
 * localPath through BitmapUtils2.
 */
package unnamed;

class IconDownloadTask implements Runnable {
final String localPath;

IconDownloadTask(ExpressionGroupAdapter groupAdapter,
		String url, String localPath) {
	super();
	adapter = groupAdapter;
	this.url = url;
	this.localPath = localPath;
}

final ExpressionGroupAdapter adapter;
final String url;
@Override
public void run()
{
	BitmapUtils2.downloadToFile(url, localPath);
}
}
