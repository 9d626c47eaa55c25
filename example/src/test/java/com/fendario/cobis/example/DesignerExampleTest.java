/*
 * Exercises the task services that DesignerExample builds. One test posts a JSON request to an
 * embedded HTTP server and reads the response. Others call both services directly for every bound
 * view event, run two grid row hooks and send an entity through a JSON round trip. The last ones
 * cover how a service answers an unknown source, a throwing command and a removed event builder.
 * Each test builds its own request through the request helper. The JSON mapper is the only shared
 * state.
 */
package com.fendario.cobis.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fendario.cobis.g2bmm.customevents.view.CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent;
import com.fendario.cobis.g2bmm.services.T_G2BMMHBCSPWNH_310;
import com.fendario.cobis.gitcl.model.AFABCliente;
import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.DynamicResponse;
import com.fendario.designer.api.customization.IGridRowAction;
import com.fendario.designer.api.customization.arguments.EventArgs;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.jupiter.api.Test;

class DesignerExampleTest {

	/**
	 * One mapper writes the requests and reads the responses, so both sides use the same JSON
	 * mapping.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	private static DynamicRequest request(String source) {
		DynamicRequest request = new DynamicRequest();
		request.setEvent("executeCommand");
		request.setSource(source);
		return request;
	}

	@Test
	void taskServiceAnswersAPostedRequestOverHttp() throws Exception {
		// Port 0 is passed and the bound port is read back from the server address to build the
		// URI.
		HttpServer server = DesignerExample.start(0);
		try {
			DynamicRequest request = request("VA_VABUTTONQUQNQDY_902390");
			request.getData().put("cuenta", "1001");
			// The path ends in the service name T_G2BMMHBCSPWNH_310.
			URI uri = URI.create("http://localhost:" + server.getAddress().getPort() + "/G2BMM/FG2HX/T_G2BMMHBCSPWNH_310");
			HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri)
					.header("Content-Type", "application/json").header("Accept", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(request))).build(),
					HttpResponse.BodyHandlers.ofString());
			DynamicResponse response = JSON.readValue(answer.body(), DynamicResponse.class);
			assertTrue(response.isSuccess());
			// The response data holds the request's own data plus the "ran" key naming the
			// executed source.
			assertEquals(Map.of("cuenta", "1001", "ran", "VA_VABUTTONQUQNQDY_902390"), response.getData());
		} finally {
			// Stopped in finally so the server is released even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	void viewEventsRunTheirBoundCommandOnBothServices() {
		DesignerExample.Services services = DesignerExample.services();
		for (String id : List.of("VA_VABUTTONIGPGTXU_480742", "VA_VABUTTONLXGMGQH_608532", "VA_VABUTTONQUQNQDY_902390",
				"VA_VABUTTONGVPSHKL_746945", "VA_VABUTTONFKKPDNQ_839303", "VA_VABUTTONIFYZZCK_408256",
				"VA_VABUTTONSCTFEES_254470", "VA_VABUTTONTIGWXZA_399912")) {
			// Every id must succeed on both services, and each answer must name the id as the
			// source that ran.
			for (DynamicResponse response : List.of(services.hbcspwnh().execute(request(id)),
					services.xofvwswz().execute(request(id)))) {
				assertTrue(response.isSuccess(), id);
				assertEquals(id, response.getData().get("ran"));
			}
		}
	}

	@Test
	void gridRowHooksLetTheActionGoOn() {
		// Raises that package's logger to DEBUG for the hooks under test.
		Configurator.setLevel("com.fendario.cobis.gdfct", Level.DEBUG);
		DataEntity row = new DataEntity();
		row.setEntityName("Cliente");
		row.getValues().put("nombre", "Ana");
		EventArgs args = new EventArgs();
		for (IGridRowAction hook : List.<IGridRowAction>of(
				new com.fendario.cobis.gdfct.customevents.impl.queryview.rowupdating.ClienteQuery_QV_ZT86_IDY87(),
				new com.fendario.cobis.gdfct.customevents.impl.queryview.rowdeleting.ClienteQuery_QV_ZT86_IDY87())) {
			// Both hooks act on the same row and the same args, so the final checks cover their
			// combined effect.
			hook.rowAction(row, args);
		}
		assertTrue(args.isSuccess());
		assertEquals(List.of(), args.getMessageManager().getMessages());
	}

	@Test
	void afabClienteEntityTravelsInARequestAndBack() throws Exception {
		DataEntity cliente = new DataEntity();
		cliente.setEntityName(AFABCliente.ENTITY_NAME);
		cliente.set(AFABCliente.NOMBRE, "Ana");
		cliente.set(AFABCliente.APELLIDO, "Mora");
		cliente.set(AFABCliente.SEXO, "F");
		cliente.set(AFABCliente.EDAD, 34);
		DynamicRequest request = request("VA_VABUTTONFKKPDNQ_839303");
		request.setEntity(AFABCliente.ENTITY_NAME, cliente);
		// The request is written to JSON and read back, and the entity is taken from the copy.
		DataEntity back = JSON.readValue(JSON.writeValueAsString(request), DynamicRequest.class)
				.getEntity(AFABCliente.ENTITY_NAME);
		assertEquals(AFABCliente.ENTITY_NAME, back.getEntityName());
		assertEquals("Ana Mora F", back.get(AFABCliente.NOMBRE) + " " + back.get(AFABCliente.APELLIDO) + " "
				+ back.get(AFABCliente.SEXO));
		// The age comes back equal to the integer 34.
		assertEquals(34, back.get(AFABCliente.EDAD));
	}

	@Test
	void unregisteredSourceAnswersFalseWithAMessage() {
		DynamicResponse response = DesignerExample.services().hbcspwnh().execute(request("VA_NOPE"));
		assertFalse(response.isSuccess());
		// An unregistered source fails with a message that names it.
		assertEquals(List.of("No event registered for VA_NOPE"), response.getMessages());
	}

	@Test
	void failingCommandAnswersFalseWithItsMessage() {
		T_G2BMMHBCSPWNH_310 service = new T_G2BMMHBCSPWNH_310();
		// The bound command throws, and the exception message becomes the single response message.
		DesignerExample.bind(service::addViewEventBuilder, new CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent(),
				CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent::setiExecuteCommandVA_VABUTTONLXGMGQH_608532,
				(request, args) -> {
					throw new IllegalStateException("Fondos insuficientes");
				});
		DynamicResponse response = service.execute(request("VA_VABUTTONLXGMGQH_608532"));
		assertFalse(response.isSuccess());
		assertEquals(List.of("Fondos insuficientes"), response.getMessages());
	}

	@Test
	void removedBuilderDropsItsEvents() {
		T_G2BMMHBCSPWNH_310 service = new T_G2BMMHBCSPWNH_310();
		CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent event = DesignerExample.bind(service::addViewEventBuilder,
				new CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent(),
				CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent::setiExecuteCommandVA_VABUTTONLXGMGQH_608532,
				DesignerExample.RAN);
		assertTrue(service.execute(request("VA_VABUTTONLXGMGQH_608532")).isSuccess());
		// Once the builder is removed, the same source no longer succeeds.
		service.removeViewEventBuilder(event, Map.of());
		assertFalse(service.execute(request("VA_VABUTTONLXGMGQH_608532")).isSuccess());
	}
}
