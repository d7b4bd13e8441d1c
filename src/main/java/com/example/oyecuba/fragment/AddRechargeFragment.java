package com.example.oyecuba.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.RechargeActivity;
import com.example.oyecuba.configuration.DefaultConfig;
import com.example.oyecuba.databinding.DialogAddRechargeBinding;
import com.example.oyecuba.model.Rate;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.ErrorUtil;
import com.example.oyecuba.util.StringUtil;
import com.example.oyecuba.util.ValidatorUtil;
import com.example.oyecuba.util.ViewUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dialog that either creates one recharge per valid number or edits the recharge at the "position"
 * argument. It must be hosted by RechargeActivity.
 */
public class AddRechargeFragment extends DialogFragment{

	public static final int MODE_ADD=1;

	public static final int MODE_EDT=2;

	private RechargeActivity activity;

	private DialogAddRechargeBinding binding;

	private int mode= MODE_ADD;

	private int position;

	private CharSequence[] mountLabels;

	private List<Rate> rates;

	private int selectedMount;

	private SharedPreferences preferences;

	private List<String> numbers=new ArrayList<>();

	private String extraText;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException under any other host activity.
		activity=((RechargeActivity)getActivity());
		//Se obtiene la posición del ítem que se va a editar
		this.position=(getArguments()!=null) ?getArguments().getInt("position",-1) :-1;
		// With no arguments the dialog is in add mode (position -1) and the number list starts
		// empty.
		this.extraText=(getArguments()!=null) ?getArguments().getString(Intent.EXTRA_TEXT,""):"";
		//Obtiene las preferencias del usuario
		this.preferences=ConfigUtil.getPreferences(activity);
		//Se obtienen los montos
		try{
			// Rates must be loaded before initMountLabels, which sizes the label array from this
			// list.
			this.rates=activity.getHelper().getAllRates();
		}catch(SQLException e){
			this.rates=new ArrayList<>();
			ViewUtil.showErrorDialog(activity,ErrorUtil.convertErrorMessage(e));
		}
		//Se inicializan las etiquetas de los montos
		initMountLabels();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
		Dialog dialog=super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public void onStart(){
		super.onStart();
		Dialog dialog=getDialog();
		WindowManager.LayoutParams params=new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width=WindowManager.LayoutParams.MATCH_PARENT;
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// Inflate the layout to use as dialog or embedded fragment
		binding= DataBindingUtil.inflate(inflater,R.layout.dialog_add_recharge,container,false);
		// The hint shows the expected format: one 8-digit number per line, which is what parseText
		// accepts.
		binding.numbers.setHint("Escriba uno o varios números en forma de listado, ejemplo: \n"
				+"\t53458967\n"+"\t58103698\n"+"\t55987436");
		//Si se va a editar se selecciona el monto definido para esa recarga
		if(this.position!=-1){
			// The position indexes the activity's recharge list, and that entry supplies the
			// initial values.
			Recharge recharge=activity.getRecharges().get(this.position);
			// The key is serviceId_mount, e.g. service 1 with mount 20 gives "1_20".
			selectDefaultMount(recharge.getServiceId()+"_"+recharge.getMount());
			//Se inicializan los componentes con los datos para editar su contenido
			binding.name.setText(recharge.getName());
			// Service 1 keeps its number in the phone field; every other service uses the nauta
			// field.
			if(recharge.getServiceId()==1){
				binding.number.setText(recharge.getNumber());
			}else{
				binding.nauta.setText(recharge.getNumber());
			}
			binding.dialogTitle.setText(R.string.edt_recharge);
			this.mode=MODE_EDT;
		}else{
			//Se establece por defecto el monto en la posición del valor del SharedPreferences
			selectDefaultMount(ConfigUtil.getDefaultMount(this.preferences));
			binding.dialogTitle.setText(R.string.add_recharge);
			binding.numbers.setText(extraText);
			this.mode=MODE_ADD;
		}
		binding.setMode(this.mode);
		//Se inicializa el componente con el texto del monto y el handler
		// With no rates loaded there is no amount to show, and saving asks for one.
		if(!rates.isEmpty()){
			binding.mount.setText(mountLabels[selectedMount]);
			// The service is bound again whenever a new mount is picked, so the layout follows the
			// current selection.
			binding.setService(rates.get(selectedMount).getServiceId());
		}
		binding.setHandler(new AddRechargeHandler());
		return binding.getRoot();
	}

	/**
	 * Función que crea las recargas nuevas o edita la existente y las pasa a la actividad
	 * principal para que las guarde en la base de datos
	 * @param oldPosition entero con la posición de la recarga cuando se está editando
	 * @throws SQLException
	 */
	private void addOrUpdateRecharge(int oldPosition) throws SQLException{
		// The rate at selectedMount sets the service, amount and rate id of every recharge saved
		// here.
		Rate rate=rates.get(selectedMount);
		if(oldPosition==-1){
			//Si es nueva se crean nuevas instancias de las recargas
			List<Recharge> recharges=new ArrayList<>();
			// Service 1 creates one recharge per parsed number, all with the same name. Other
			// services create a single recharge from the nauta field.
			if(rate.getServiceId()==1){
				//Se agregan las recargas a la lista para que sean creadas en la base de datos
				for(String number:this.numbers){
					// this.numbers was filled by parseText during validation, so isValidFields
					// must run before this.
					recharges.add(new Recharge(binding.name.getText().toString(),number,"created",new Date(),rate.getReceiveAmount(),rate.getId(),rate.getServiceId()));
				}
			}else{
				String number=binding.nauta.getText().toString();
				recharges.add(new Recharge(binding.name.getText().toString(),number,"created",new Date(),rate.getReceiveAmount(),rate.getId(),rate.getServiceId()));
			}
			this.activity.createRecharges(recharges);
		}else{
			//Se edita la recarga en la lista, se envía el identificador para editarla en la base de datos
			String number=(rate.getServiceId()==1)?binding.number.getText().toString():binding.nauta.getText().toString();
			// The number comes from the field of the newly selected service, which may differ from
			// the original one. The existing object is updated in place and handed back with its
			// position.
			Recharge recharge=this.activity.getRecharges().get(oldPosition);
			recharge.setName(binding.name.getText().toString());
			recharge.setNumber(number);
			// The date is reset to now on every edit.
			recharge.setDate(new Date());
			recharge.setMount(rate.getReceiveAmount());
			recharge.setRateId(rate.getId());
			recharge.setServiceId(rate.getServiceId());
			this.activity.updateRecharge(recharge,oldPosition);
		}
	}

	/**
	 * Función que muestra el cuadro de diálogo para seleccionar el monto de la recarga
	 */
	private void showMountSelectionDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(activity)
				.setTitle("Seleccione el monto")
				.setSingleChoiceItems(mountLabels,selectedMount,(dialog,which)->{
					binding.mount.setText(mountLabels[which]);
					//Se actualiza el servicio del monto seleccionado
					binding.setService(rates.get(which).getServiceId());
					selectedMount=which;
					dialog.dismiss();
				});
		builder.create().show();
	}

	/**
	 * Función que inicializa la lista con las etiquetas de los montos
	 */
	private void initMountLabels(){
		mountLabels=new CharSequence[rates.size()];
		for(int i=0;i<rates.size();i++){
			// Line breaks are flattened so each label fits one row, e.g. "A\r\nB" becomes "A B".
			mountLabels[i]=rates.get(i).getProductDescription().replace("\r\n"," ");
		}
	}

	/**
	 * Función que busca, por su clave o valor, el monto que debe seleccionarse por defecto
	 * @param defaultMount clave y valor del monto por defecto
	 */
	private void selectDefaultMount(String defaultMount){
		this.selectedMount=StringUtil.getDefaultMountIndex(rates,defaultMount);
	}

	/**
	 * Función que valida cada número del texto introducido y agrega a la lista los válidos
	 * @return valor lógico que determina si hay al menos un número válido
	 */
	private boolean parseText(){
		// The list is cleared first so that repeated save attempts do not accumulate numbers.
		this.numbers.clear();
		// Trimming each line also drops a trailing \r. Only lines with exactly 8 characters that
		// pass isPhone are kept; others are skipped silently and duplicates are kept.
		String[] lines=binding.numbers.getText().toString().trim().split("\n");
		for(String line:lines){
			line=line.trim();
			if((line.length()==8)&&ValidatorUtil.isPhone(line)){
				this.numbers.add(line);
			}
		}
		return this.numbers.size()>0;
	}

	/**
	 * Función que valida los campos introducidos y muestra los mensajes de error en caso de que exista
	 * @return bandera que denota si los datos del formulario son correctos o no
	 */
	private boolean isValidFields(){
		String mount=binding.mount.getText().toString();
		boolean valid=true;

		// Validation follows the currently selected rate's service, not the service the edited
		// recharge had.
		int serviceId=rates.get(selectedMount).getServiceId();
		//Se muestra el error de campo requerido
		if(serviceId==1){
			String number=binding.number.getText().toString();
			// Edit mode checks the single phone field; add mode parses the multi-line list
			// instead.
			if(this.mode==MODE_EDT&&TextUtils.isEmpty(number)){
				binding.number.setError(getString(R.string.error_field_required));
				valid=false;
			}
			//Se comprueba que el número de teléfono sea correcto
			if(this.mode==MODE_EDT){
				if(!ValidatorUtil.isPhone(number)){
					binding.number.setError(getString(R.string.error_invalid_phone));
					valid=false;
				}
			}else if(!parseText()){
				binding.numbers.setError(getString(R.string.error_invalid_phones));
				valid=false;
			}else if(numbers.size()+this.activity.getRecharges().size()>DefaultConfig.MAX_RECHARGES){
				binding.numbers.setError(getString(R.string.error_recharges_limit,DefaultConfig.MAX_RECHARGES));
				valid=false;
			}
		}else{
			String nautaAccount=binding.nauta.getText().toString();
			if(TextUtils.isEmpty(nautaAccount)){
				binding.nauta.setError(getString(R.string.error_field_required));
				valid=false;
			}else if(!ValidatorUtil.isEmailValid(nautaAccount)){
				binding.nauta.setError(getString(R.string.error_invalid_nauta));
				valid=false;
			}else if(!ValidatorUtil.isNautaAccount(nautaAccount)){
				binding.nauta.setError(getString(R.string.error_invalid_nauta));
				valid=false;
			}
		}
		if(TextUtils.isEmpty(mount)){
			binding.mount.setError(getString(R.string.error_field_required));
			valid=false;
		}
		return valid;
	}

	/**
	 * Función que lee un archivo de texto plano con números de teléfono o ids de nauta y lo
	 * agrega al EditText para que se introduzcan sus números
	 * @param path String con la ruta del archivo a leer
	 */
	public void fillEditTextList(String path){
		// Each line is copied as read, followed by a newline, and validated later in parseText. On
		// a read error the field keeps its previous text.
		try(BufferedReader br=new BufferedReader(new FileReader(path))){
			StringBuilder sb=new StringBuilder();
			String line;
			while((line=br.readLine())!=null){
				sb.append(line).append("\n");
			}
			binding.numbers.setText(sb.toString());
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Función que agrega un teléfono al editText con los datos del contacto obtenido
	 * @param name nombre del contacto
	 * @param phone teléfono del contacto
	 */
	public void addPhoneToField(String name,String phone){
		String text=binding.numbers.getText().toString();
		// The number always ends in a newline so that the next addition starts on its own line.
		phone=StringUtil.transformPhoneNumber(phone)+"\n";
		// A newline is prepended if the text lacks one, e.g. "53458967" becomes "53458967\n"
		// followed by the new number and "\n".
		if(text.length()>0){
			//Si no hay un salto de línea al final del último número se agrega
			phone=(text.charAt(text.length()-1)!='\n')?"\n"+phone:phone;
		}
		text+=phone;
		binding.numbers.setText(text);
		// The contact name fills the name field only when it is empty, so a typed name is never
		// overwritten.
		if(TextUtils.isEmpty(binding.name.getText().toString())){
			binding.name.setText(name);
		}
	}

	/**
	 * Click targets bound to the layout through data binding.
	 */
	public class AddRechargeHandler{

		/**
		 * Función listener que se ejecuta cuando se hace click al seleccionar el monto
		 */
		public void pickMount(){
			showMountSelectionDialog();
		}

		/**
		 * Función listener que se ejecuta cuando se hace click al guardar
		 */
		public void save(){
			// Invalid input keeps the dialog open with the field errors shown.
			if(!isValidFields()){
				return;
			}
			// Add mode passes -1, which addOrUpdateRecharge treats as a new recharge.
			try{
				//Se crea o edita la recarga según la posición
				addOrUpdateRecharge(position);
			}catch(SQLException e){
				// The dialog stays open, so the user sees nothing was saved and may try again.
				ViewUtil.showErrorDialog(activity,ErrorUtil.convertErrorMessage(e));
				return;
			}
			dismiss();
		}

		/**
		 * Función listener que se ejecuta cuando se hace click al cancelar
		 */
		public void close(){
			dismiss();
		}

		/**
		 * Función que se ejecuta cuando se hace click para cargar un archivo
		 */
		public void loadFile(){
			activity.chooseFile();
		}

		/**
		 * Función que se ejecuta cuando se hace click para cargar un contacto
		 */
		public void loadContact(){
			activity.pickContact();
		}
	}

}
