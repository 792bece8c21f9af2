package com.hs.adx.common.source.dl.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个抽象的HttpClient，能够用于不同的HttpClient实现。
 * 
 */
public interface IHttpClient {

	/**
	 * 创建一个新的HttpRequest。
	 * 
	 * @param url 目标链接
	 * @return HttpRequest对象
	 */
	public abstract AbstractHttpRequest createHttpRequest(String url);

	/**
	 * 执行HttpRequest。
	 * 
	 * @param request HttpRequest对象
	 * @return HttpResponse对象
	 */
	public abstract AbstractHttpResponse execute(AbstractHttpRequest request)
			throws IOException;

	/**
	 * 销毁IHttpClient实例拥有的共享资源。
	 */
	public abstract void destroy();

	/**
	 * IHttpClient内过的阻塞读写超时
	 * @return 超时时间
	 */
	public abstract int getRWTimeout();


	/**
	 * HttpRequest的抽象实现。
	 * 
	 */
	public abstract static class AbstractHttpRequest {

		/**
		 * Headers are kept as an ordered list of pairs, so repeated keys stay as separate entries,
		 * unlike the response side's one-value-per-name map.
		 */
		private List<Pair<String, String>> mHeaders;
		private long mRangeStart;
		private long mRangeEnd;

		public AbstractHttpRequest() {
			mHeaders = new ArrayList<Pair<String, String>>();
			// A bound of -1 means it is unset. setRange(start) leaves the end at -1, giving an
			// open-ended range.
			mRangeStart = -1;
			mRangeEnd = -1;

		}

		/**
		 * 添加一个外加的HTTP请求头。
		 * 
		 * @param key
		 *            头键名
		 * @param value
		 *            头键值
		 */
		public final void addHeader(String key, String value) {
			mHeaders.add(new Pair<String, String>(key, value));
		}

		/**
		 * 返回目前添加的所有头。
		 * 
		 * @return 所有头
		 */
		public final List<Pair<String, String>> listHeaders() {
			// Returns the live list, so changes made by the caller affect this request.
			return mHeaders;
		}

		/**
		 * 设置请求头的分片范围的起始offset。
		 * 
		 * @param start
		 *            起始offset
		 */
		public final void setRange(long start) {
			mRangeStart = start;
		}

		/**
		 * 设置请求头的分片范围，从start到end。
		 * 
		 * @param start
		 *            起始offset
		 * @param end
		 *            结束offset
		 */
		public final void setRange(long start, long end) {
			mRangeStart = start;
			mRangeEnd = end;
		}

		/**
		 * 取得请求头的分片范围。
		 * 
		 * @return 分片范围
		 */
		public final Pair<Long, Long> getRange() {
			// Returns (start, end). For example, after setRange(100) alone it returns (100, -1).
			return new Pair<Long, Long>(mRangeStart, mRangeEnd);
		}

		/**
		 * 取消执行中的Request。
		 */
		public abstract void abort();
	}

	
	/**
	 * HttpResponse的抽象实现。
	 * 
	 */
	public abstract static class AbstractHttpResponse {

		/**
		 * Keyed by header name, so each name holds at most one value.
		 */
		protected Map<String, String> mHeaders;

		/**
		 * 取得HttpResponse的状态码。
		 * 
		 * @return 状态码
		 */
		public abstract int getStatusCode();

		/**
		 * 取得目标链接的Content-Length。
		 * 
		 * @return 目标链接Content-Length
		 */
		public abstract long getContentLength();

		/**
		 * 取得服务器返回头的内容。
		 * 
		 * @param key
		 *            头名字
		 * @return 对应头的值
		 */
		public abstract String getHeader(String key);

		/**
		 * 取得目标链接的输入流。
		 * 
		 * @return 目标链接输入流
		 */
		public abstract InputStream getContent() throws IOException;

	}
}
