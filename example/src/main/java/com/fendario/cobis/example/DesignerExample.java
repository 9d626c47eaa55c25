/*
 * Runs the G2BMM task services outside the platform. services creates both task service objects
 * and adds the same view, form and query event builders to each. start publishes the two objects
 * as Jersey resources on a JDK HTTP server at localhost. Every view and form builder gets the RAN
 * command, which only stores the request's source under "ran" in the request data. MapperManager's
 * data source is set from SecurityExample.bindDataSource between the view bindings and the form
 * bindings.
 */
package com.fendario.cobis.example;

import com.fendario.cobis.cntas.bli.services.impl.BLI2284_bli_deposito;
import com.fendario.cobis.cntas.bli.services.impl.BLI6540_bli_transferencia;
import com.fendario.cobis.cntas.bli.services.impl.BLI9126_bli_retiro;
import com.fendario.cobis.cntas.bli.services.impl.BLI9594_bli_buscarcuenta;
import com.fendario.cobis.cntas.customevents.form.T_CNTASLPZFSMHK_473_FormEventCECM_010CM_TCNTASLP_LCA_812;
import com.fendario.cobis.cntas.customevents.form.T_CNTASLXOASVXM_210_FormEventCECM_010CM_TCNTASLX_D3S_829;
import com.fendario.cobis.cntas.customevents.form.T_CNTASTUGNQMHY_194_FormEventCECM_010CM_TCNTASTU_MS3_800;
import com.fendario.cobis.cntas.customevents.form.T_CNTASUIONTSGU_110_FormEventCECM_010CM_TCNTASUI_SNN_895;
import com.fendario.cobis.cntas.customevents.impl.query.executequery.CuentaxClienteQuery_Q_CUENLTTT_TQ71;
import com.fendario.cobis.cwc.context.MapperManager;
import com.fendario.cobis.g2bmm.customevents.view.CEVA_010VA_VABUTTONGVPSHKL_746945_657_ViewEvent;
import com.fendario.cobis.g2bmm.customevents.view.CEVA_010VA_VABUTTONIGPGTXU_480742_732_ViewEvent;
import com.fendario.cobis.g2bmm.customevents.view.CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent;
import com.fendario.cobis.g2bmm.customevents.view.CEVA_010VA_VABUTTONQUQNQDY_902390_721_ViewEvent;
import com.fendario.cobis.g2bmm.services.T_G2BMMHBCSPWNH_310;
import com.fendario.cobis.g2bmm.services.T_G2BMMXOFVWSWZ_297;
import com.fendario.cobis.gitcl.customevents.view.CEVA_010VA_VABUTTONFKKPDNQ_839303_903_ViewEvent;
import com.fendario.cobis.gitcl.customevents.view.CEVA_010VA_VABUTTONIFYZZCK_408256_496_ViewEvent;
import com.fendario.cobis.gitcl.customevents.view.CEVA_010VA_VABUTTONSCTFEES_254470_969_ViewEvent;
import com.fendario.cobis.gitcl.customevents.view.CEVA_010VA_VABUTTONTIGWXZA_399912_751_ViewEvent;
import com.fendario.designer.api.builder.EventBuilder;
import com.fendario.designer.api.builder.FormEventBuilder;
import com.fendario.designer.api.builder.QueryEventBuilder;
import com.fendario.designer.api.builder.ViewEventBuilder;
import com.fendario.designer.api.customization.IExecuteCommand;
import com.fendario.designer.api.customization.arguments.IExecuteQueryEventArgs;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.Map;
import java.util.function.BiConsumer;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * The designer host: creates the G2BMM task services, binds the event builders to them as the
 * platform's whiteboard would, and serves them with Jersey on localhost.
 */
public class DesignerExample {

	/** A view event's command is the app's own customization, not in the code: this one records that it ran. */
	public static final IExecuteCommand RAN = (request, args) -> request.getData().put("ran", request.getSource());

	/** The two REST task services of 008_services. */
	public record Services(T_G2BMMHBCSPWNH_310 hbcspwnh, T_G2BMMXOFVWSWZ_297 xofvwswz) {
	}

	/**
	 * The port comes from the port system property and defaults to 8080. main then joins its own
	 * thread, which never ends, so the server keeps running until the process is stopped.
	 */
	public static void main(String[] args) throws InterruptedException {
		int port = Integer.getInteger("port", 8080);
		start(port);
		System.out.println("Designer task services at http://localhost:" + port + "/G2BMM/FG2HX/T_G2BMMHBCSPWNH_310"
				+ " and http://localhost:" + port + "/G2BMM/FG2HX/T_G2BMMXOFVWSWZ_297");
		Thread.currentThread().join();
	}

	/** Serves the bound task services on localhost (port 0: any free port). */
	public static HttpServer start(int port) {
		// Each call builds and binds fresh service objects, so two servers in one JVM share no
		// task service instance. MapperManager's data source is static, though, and each call sets
		// it again.
		Services services = services();
		// registerInstances gives Jersey the already-bound objects, so Jersey serves those
		// instances instead of creating its own. JacksonFeature handles JSON bodies.
		ResourceConfig config = new ResourceConfig().registerInstances(services.hbcspwnh(), services.xofvwswz())
				.register(JacksonFeature.class);
		// The server is returned already started. With port 0, the caller finds the actual port
		// from the returned server's address.
		return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"), config);
	}

	/**
	 * Creates the task services and binds the view, form and query events to both (GITCL and CNTAS have no task
	 * service of their own); the BLIs run on the back end's data source.
	 */
	public static Services services() {
		// Both task services exist before the lambdas below capture them through the record.
		Services services = new Services(new T_G2BMMHBCSPWNH_310(), new T_G2BMMXOFVWSWZ_297());
		// Adds each view builder first to hbcspwnh and then to xofvwswz, passing the same builder
		// instance and the same parameter map to both.
		BiConsumer<ViewEventBuilder, Map<String, ?>> views = (builder, params) -> {
			services.hbcspwnh().addViewEventBuilder(builder, params);
			services.xofvwswz().addViewEventBuilder(builder, params);
		};
		// The eight view events are bound alike: their generated setter receives RAN, then the
		// builder goes to both services with its simple class name as component.name.
		bind(views, new CEVA_010VA_VABUTTONIGPGTXU_480742_732_ViewEvent(),
				CEVA_010VA_VABUTTONIGPGTXU_480742_732_ViewEvent::setiExecuteCommandVA_VABUTTONIGPGTXU_480742, RAN);
		bind(views, new CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent(),
				CEVA_010VA_VABUTTONLXGMGQH_608532_213_ViewEvent::setiExecuteCommandVA_VABUTTONLXGMGQH_608532, RAN);
		bind(views, new CEVA_010VA_VABUTTONQUQNQDY_902390_721_ViewEvent(),
				CEVA_010VA_VABUTTONQUQNQDY_902390_721_ViewEvent::setiExecuteCommandVA_VABUTTONQUQNQDY_902390, RAN);
		bind(views, new CEVA_010VA_VABUTTONGVPSHKL_746945_657_ViewEvent(),
				CEVA_010VA_VABUTTONGVPSHKL_746945_657_ViewEvent::setiExecuteCommandVA_VABUTTONGVPSHKL_746945, RAN);
		bind(views, new CEVA_010VA_VABUTTONFKKPDNQ_839303_903_ViewEvent(),
				CEVA_010VA_VABUTTONFKKPDNQ_839303_903_ViewEvent::setiExecuteCommandVA_VABUTTONFKKPDNQ_839303, RAN);
		bind(views, new CEVA_010VA_VABUTTONIFYZZCK_408256_496_ViewEvent(),
				CEVA_010VA_VABUTTONIFYZZCK_408256_496_ViewEvent::setiExecuteCommandVA_VABUTTONIFYZZCK_408256, RAN);
		bind(views, new CEVA_010VA_VABUTTONSCTFEES_254470_969_ViewEvent(),
				CEVA_010VA_VABUTTONSCTFEES_254470_969_ViewEvent::setiExecuteCommandVA_VABUTTONSCTFEES_254470, RAN);
		bind(views, new CEVA_010VA_VABUTTONTIGWXZA_399912_751_ViewEvent(),
				CEVA_010VA_VABUTTONTIGWXZA_399912_751_ViewEvent::setiExecuteCommandVA_VABUTTONTIGWXZA_399912, RAN);
		// Besides returning the data source, bindDataSource sets the JNDI system properties and
		// rebinds the name. Any failure, such as a missing platform.properties, becomes
		// IllegalStateException and ends services before any form is bound.
		try {
			MapperManager.setDataSource(SecurityExample.bindDataSource());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// andThen chains the two adders, so one accept reaches hbcspwnh first and then xofvwswz.
		// If the first adder throws, the second never runs.
		BiConsumer<FormEventBuilder, Map<String, ?>> forms = services.hbcspwnh()::addFormEventBuilder;
		forms = forms.andThen(services.xofvwswz()::addFormEventBuilder);
		// The first three forms get the command plus a new BLI instance. Because one builder goes
		// to both services, both services share that BLI instance.
		bind(forms, new T_CNTASLXOASVXM_210_FormEventCECM_010CM_TCNTASLX_D3S_829(), (form, command) -> {
			form.setiExecuteCommandCM_TCNTASLX_D3S(command);
			form.setBLI9126_bli_retiro(new BLI9126_bli_retiro());
		}, RAN);
		bind(forms, new T_CNTASTUGNQMHY_194_FormEventCECM_010CM_TCNTASTU_MS3_800(), (form, command) -> {
			form.setiExecuteCommandCM_TCNTASTU_MS3(command);
			form.setBLI2284_bli_deposito(new BLI2284_bli_deposito());
		}, RAN);
		bind(forms, new T_CNTASLPZFSMHK_473_FormEventCECM_010CM_TCNTASLP_LCA_812(), (form, command) -> {
			form.setiExecuteCommandCM_TCNTASLP_LCA(command);
			form.setBLI6540_bli_transferencia(new BLI6540_bli_transferencia());
		}, RAN);
		// This form gets only the command and no BLI.
		bind(forms, new T_CNTASUIONTSGU_110_FormEventCECM_010CM_TCNTASUI_SNN_895(),
				T_CNTASUIONTSGU_110_FormEventCECM_010CM_TCNTASUI_SNN_895::setiExecuteCommandCM_TCNTASUI_SNN, RAN);
		// AccountSearch is not passed through bind because it has no command setter, since its
		// command is added in configure. Its component.name is given as a literal that equals its
		// simple class name.
		BiConsumer<QueryEventBuilder, Map<String, ?>> queries = services.hbcspwnh()::addQueryEventBuilder;
		queries.andThen(services.xofvwswz()::addQueryEventBuilder).accept(new AccountSearch(),
				Map.of("component.name", "AccountSearch"));
		return services;
	}

	/**
	 * The account search query event, bound as the designer runtime would: runs BLI9594_bli_buscarcuenta on the
	 * request, then puts the query's rows in the request's data under "CuentaxCliente".
	 */
	static class AccountSearch extends QueryEventBuilder {

		/**
		 * Registers one command under Q_CUENLTTT_TQ71. Inside it, the BLI runs first, and the
		 * query runs only if the BLI returns normally.
		 */
		public void configure() {
			addExecuteCommandEvent("Q_CUENLTTT_TQ71", (request, args) -> {
				try {
					new BLI9594_bli_buscarcuenta().execute(request);
					// args is cast to IExecuteQueryEventArgs. Arguments of another type throw
					// ClassCastException, which the catch below handles.
					request.getData().put("CuentaxCliente", new CuentaxClienteQuery_Q_CUENLTTT_TQ71()
							.executeDataEvent(request, (IExecuteQueryEventArgs) args));
				} catch (RuntimeException e) {
					args.setSuccess(false);
					args.getMessageManager().showErrorMsg(e.getMessage());
				}
			});
		}
	}

	/** Sets the builder's command through its setter, then adds the builder to the service, as the whiteboard does. */
	public static <B extends EventBuilder> B bind(BiConsumer<? super B, Map<String, ?>> service, B builder,
			BiConsumer<B, IExecuteCommand> setter, IExecuteCommand command) {
		// The command is set before the builder is added, so no service ever holds the builder
		// without its command.
		setter.accept(builder, command);
		service.accept(builder, Map.of("component.name", builder.getClass().getSimpleName()));
		// Returns the builder for callers that want to keep it, though services ignores the
		// result.
		return builder;
	}
}
