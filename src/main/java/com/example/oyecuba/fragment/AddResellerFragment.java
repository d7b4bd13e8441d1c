package com.example.oyecuba.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.ResellerActivity;
import com.example.oyecuba.adapter.PricesArrayAdapter;
import com.example.oyecuba.model.Price;
import com.example.oyecuba.util.ErrorUtil;
import com.example.oyecuba.util.ValidatorUtil;
import com.example.oyecuba.util.ViewUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that collects name, admin and email, plus either a fixed price from the database or
 * custom Cubacel and Nauta percentages.
 */
public class AddResellerFragment extends DialogFragment{

	private ResellerActivity activity;

	private AppCompatEditText nautaEditText;

	private AppCompatEditText cubacelEditText;

	private AppCompatEditText emailEditText;

	private AppCompatEditText adminEditText;

	private AppCompatEditText nameEditText;

	private AppCompatEditText priceEditText;

	private RadioGroup rateRadioGroup;

	private View fixedPriceView;

	private View customPriceView;

	private int selectedId;

	private int selectedPrice=-1;

	private List<String> labels;

	private List<Price> prices;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException under any other host activity.
		activity=((ResellerActivity)getActivity());
		this.labels=new ArrayList<>();
		//Se inicializan los precios de la base de datos
		try{
			prices=activity.getHelper().getAllPrices();
			for(Price price:prices){
				// labels and prices share index order, which the price adapter and selectedPrice
				// rely on.
				labels.add(price.getTextCubacel());
			}
		}catch(SQLException e){
			ViewUtil.showErrorDialog(activity,ErrorUtil.convertErrorMessage(e));
		}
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
		View rootView=inflater.inflate(R.layout.dialog_add_reseller,container,false);
		nameEditText=rootView.findViewById(R.id.name);
		priceEditText=rootView.findViewById(R.id.price);
		adminEditText=rootView.findViewById(R.id.admin);
		emailEditText=rootView.findViewById(R.id.email);
		cubacelEditText=rootView.findViewById(R.id.cubacel);
		nautaEditText=rootView.findViewById(R.id.nauta);
		rateRadioGroup=rootView.findViewById(R.id.rate_type);
		rateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup radioGroup,int i){
				changeRateVisibility();
			}
		});
		// The first price's percentages prefill the custom fields. With no prices, the fields stay
		// empty.
		if((prices!=null)&&(prices.size()>0)){
			Price resellerDefault=prices.get(0);
			cubacelEditText.setText(resellerDefault.getPercentCubacel());
			nautaEditText.setText(resellerDefault.getPercentNauta());
		}
		// Both containers must be found before changeRateVisibility runs below. It also runs on
		// every radio change.
		customPriceView=rootView.findViewById(R.id.custom_price_container);
		fixedPriceView=rootView.findViewById(R.id.price_container);
		//Se cambia la vista de los precios
		changeRateVisibility();
		priceEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				showPriceSelectionDialog();
			}
		});
		ImageView closeButton=rootView.findViewById(R.id.bt_close);
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				dismiss();
			}
		});
		Button saveButton=rootView.findViewById(R.id.bt_save);
		saveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				if(!isValidFields()){
					return;
				}
				addReseller();
			}
		});
		return rootView;
	}

	/**
	 * Función que evalúa el selector de la vista del tipo de precios
	 */
	private void changeRateVisibility(){
		// selectedId caches the checked button, and addReseller and isValidFields read it. With
		// neither button checked, both containers are hidden.
		selectedId=rateRadioGroup.getCheckedRadioButtonId();
		customPriceView.setVisibility((selectedId==R.id.rate_custom)?View.VISIBLE:View.GONE);
		fixedPriceView.setVisibility((selectedId==R.id.rate_fixed)?View.VISIBLE:View.GONE);
	}

	/**
	 * Función que agrega el reseller capturado
	 */
	private void addReseller(){
		String name=nameEditText.getText().toString();
		String admin=adminEditText.getText().toString();
		String email=emailEditText.getText().toString();
		String nauta;
		String cubacel;
		// A fixed rate copies both percentages from the chosen price. Otherwise the typed values
		// are passed on as text.
		if(selectedId==R.id.rate_fixed){
			// selectedPrice is not -1 here, because isValidFields rejects a fixed rate with no
			// selection.
			Price price=prices.get(this.selectedPrice);
			cubacel=price.getPercentCubacel();
			nauta=price.getPercentNauta();
		}else{
			cubacel=cubacelEditText.getText().toString();
			nauta=nautaEditText.getText().toString();
		}
		activity.addReseller(name,admin,email,cubacel,nauta);
	}

	/**
	 * Función que muestra el cuadro de diálogo para seleccionar el precio
	 */
	private void showPriceSelectionDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(activity)
				.setTitle("Seleccione el monto")
				.setAdapter(new PricesArrayAdapter(activity,labels,prices),new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface,int i){
						// Only the index is stored; the field shows the Cubacel and Nauta text on
						// two lines.
						Price price=prices.get(i);
						selectedPrice=i;
						priceEditText.setText(String.format("%s\n%s",price.getTextCubacel(),price.getTextNauta()));
					}
				});
		builder.create().show();
	}

	/**
	 * Función que valida el valor de un editText y muestra su error en el mismo
	 * @param editText editText donde se muestra el error
	 * @param text String con el texto a validar
	 * @return bandera que denota si el valor es correcto o no
	 */
	private boolean isCustomPriceValid(AppCompatEditText editText,String text){
		// Empty text, a non-number, or a value at or below zero fails, each with its own message.
		// For example "0" and "-1" fail, while "0.5" passes.
		boolean valid=true;
		if(TextUtils.isEmpty(text)){
			valid=false;
			editText.setError(getString(R.string.error_field_required));
		}else{
			try{
				double price=Double.valueOf(text);
				if(price<=0){
					valid=false;
					editText.setError(getString(R.string.error_less_mount));
				}
			}catch(Exception e){
				// Any parse exception, such as NumberFormatException for "abc", counts as invalid.
				valid=false;
				editText.setError(getString(R.string.error_invalid_mount));
			}
		}
		return valid;
	}

	/**
	 * Función que valida los campos introducidos y muestra los mensajes de error en caso de que exista
	 * @return bandera que denota si los datos del formulario son correctos o no
	 */
	private boolean isValidFields(){
		//Variables que obtienen los datos del formulario
		String name=nameEditText.getText().toString();
		String admin=adminEditText.getText().toString();
		String email=emailEditText.getText().toString();
		boolean valid=true;
		// Each failing check overwrites focusView, so the last failing check takes focus: name
		// wins over admin, email and prices.
		View focusView=null;
		//Se verifica si es un tipo de tasa fija
		if(selectedId==R.id.rate_fixed){
			if(selectedPrice==-1){
				priceEditText.setError(getString(R.string.error_field_required));
				focusView=priceEditText;
				valid=false;
			}
		}else{
			//Se obtienen y validan los porcentajes de Cubacel y Nauta
			String cubacel=cubacelEditText.getText().toString();
			String nauta=nautaEditText.getText().toString();
			// Both percentages are checked even if the first fails, so both errors show at once.
			// Cubacel is checked last and takes the focus.
			if(!isCustomPriceValid(nautaEditText,nauta)){
				focusView=nautaEditText;
				valid=false;
			}
			if(!isCustomPriceValid(cubacelEditText,cubacel)){
				focusView=cubacelEditText;
				valid=false;
			}
		}
		//Se valida el campo obligatorio y el formato del correo electrónico
		if(TextUtils.isEmpty(email)){
			emailEditText.setError(getString(R.string.error_field_required));
			focusView=emailEditText;
			valid=false;
		}else if(!ValidatorUtil.isEmailValid(email)){
			emailEditText.setError(getString(R.string.error_invalid_email));
			focusView=emailEditText;
			valid=false;
		}
		//El campo administrador es obligatorio
		if(TextUtils.isEmpty(admin)){
			adminEditText.setError(getString(R.string.error_field_required));
			focusView=adminEditText;
			valid=false;
		}
		//El campo nombre es obligatorio
		if(TextUtils.isEmpty(name)){
			nameEditText.setError(getString(R.string.error_field_required));
			focusView=nameEditText;
			valid=false;
		}
		if(!valid){
			// focusView is non-null here, because every branch that clears valid also sets it.
			focusView.requestFocus();
		}
		return valid;
	}

}
