/*
 * Unit-tests the static JsonParse helpers on fixed JSON strings, with no server or activity. The
 * strings hold Base64 values. The assertions pin the decoded text, -1 as the code for unreadable
 * input, empty strings for missing or empty values, and how getModelList answers null input, a
 * code other than 100 and a full page.
 */
package com.evmetor.business;

import com.evmetor.business.data.JsonParse;
import com.evmetor.business.model.CommentListModel;
import com.evmetor.business.model.ServiceDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The response rules of data/JsonParse: codes, the network-failure value, Base64 values, nested lists. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
	/**
	 * A service detail with one gallery entry and empty nested lists. The gallery entry's idIgnore
	 * key must not fill the model's id, which the model test expects to stay empty.
	 */
	private static final String DETAIL = "{\"service_id\":\"Mg==\",\"service_name\":\"57K+5rSX\","
			+ "\"service_gallery\":[{\"service_big_img\":\"YmlnLnBuZw==\",\"idIgnore\":\"eA==\"}],"
			+ "\"service_content_list\":[],\"buy_notes_list\":[],\"service_comment_list\":[]}";
	/**
	 * Wraps DETAIL as a 100-coded response whose result is the detail object.
	 */
	private static final String SERVICE = "{\"code\":\"100\",\"result\":" + DETAIL + "}";

	@Test
	public void responseCodesFallBackToMinusOneWithoutAReadableResponse() {
		assertEquals(100, JsonParse.getResponceCode("{\"code\":\"100\",\"result\":[]}"));
		assertEquals(101, JsonParse.getResponceCode("{\"code\":\"101\"}"));
		// Null, empty text, an HTML error page and JSON without a code all give -1.
		assertEquals(-1, JsonParse.getResponceCode(null));
		assertEquals(-1, JsonParse.getResponceCode(""));
		assertEquals(-1, JsonParse.getResponceCode("<html>502</html>"));
		assertEquals(-1, JsonParse.getResponceCode("{\"result\":[]}"));
	}

	@Test
	public void resultValuesAreBase64Decoded() {
		assertEquals("精洗", JsonParse.getResult(SERVICE, "result", "service_name"));
		// A key missing from result gives an empty string and not null.
		assertEquals("", JsonParse.getResult("{\"code\":\"100\",\"result\":{}}", "result", "service_id"));
		assertEquals("2", JsonParse.getParamInfo("{\"service_id\":\"Mg==\"}", "service_id"));
		// An empty value decodes to an empty string.
		assertEquals("", JsonParse.getParamInfo("{\"service_id\":\"\"}", "service_id"));
	}

	@Test
	public void modelsReadNestedListsAndSkipIgnoredFields() throws Exception {
		// The last argument names the object inside result to read, and the nested gallery objects
		// become typed list entries.
		ServiceDetailModel model = JsonParse.getModelValue(ServiceDetailModel.class, "{\"result\":{\"detail\":" + DETAIL + "}}", "detail");
		assertEquals("精洗", model.getService_name());
		assertEquals(1, model.getService_gallery().size());
		assertEquals("big.png", model.getService_gallery().get(0).getService_big_img());
		assertEquals("", model.getService_gallery().get(0).getId());
	}

	@Test
	public void modelListsAreNullOnNoResponseEmptyOnAnotherCodeAndFullOn100() {
		String page = "{\"code\":\"100\",\"result\":[{\"comment_list\":[{\"comment_id\":\"Nw==\",\"comment_gallery_list\":[{\"thumb_img\":\"dC5wbmc=\"}]}]}]}";
		// The arguments name the code key, the result array, the list inside its element 0 and the
		// model class.
		List<CommentListModel> comments = JsonParse.getModelList("code", "result", "comment_list", 0, CommentListModel.class, page, true);
		assertEquals("7", comments.get(0).getComment_id());
		assertEquals("t.png", comments.get(0).getComment_gallery_list().get(0).getThumb_img());
		// A code other than 100 gives an empty list while null input gives null, so a refused
		// request can be told apart from a failed one.
		assertTrue(JsonParse.getModelList("code", "result", "comment_list", 0, CommentListModel.class, "{\"code\":\"101\",\"result\":[]}", true).isEmpty());
		assertNull(JsonParse.getModelList("code", "result", "comment_list", 0, CommentListModel.class, null, true));
	}
}
