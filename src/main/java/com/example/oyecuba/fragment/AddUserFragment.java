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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.UserActivity;
import com.example.oyecuba.model.User;
import com.example.oyecuba.util.ValidatorUtil;

/**
 * Dialog that adds a user or, when a "position" argument is given, edits the user at that index of
 * UserActivity's list.
 */
public class AddUserFragment extends DialogFragment{

	public static final int MODE_ADD=1;

	public static final int MODE_EDT=2;

	private CharSequence[] roleLabels;

	private AppCompatEditText nameEditText;

	private AppCompatEditText mailEditText;

	private AppCompatEditText roleEditText;

	private AppCompatEditText passEditText;

	private UserActivity activity;

	private int mode=MODE_ADD;

	private int[] roles;

	private int selectedRole=-1;

	int position;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//Se asignan las etiquetas de los roles
		this.roleLabels=new CharSequence[]{"Acceso Agente","Acceso Administrador"};
		// roles is index-aligned with roleLabels: label i maps to role value roles[i].
		this.roles=new int[]{3,2};
		// The cast throws ClassCastException under any other host activity.
		this.activity=((UserActivity)getActivity());
		//Se obtiene la posición del ítem que se está editando
		this.position=(getArguments()!=null) ?getArguments().getInt("position",-1) :-1;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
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
		View rootView=inflater.inflate(R.layout.dialog_add_user,container,false);
		nameEditText=rootView.findViewById(R.id.name);
		mailEditText=rootView.findViewById(R.id.email);
		roleEditText=rootView.findViewById(R.id.role);
		passEditText=rootView.findViewById(R.id.password);
		TextView dialogTitle=rootView.findViewById(R.id.dialog_title);
		//Se inicializan los datos y visibilidad de los componentes si se está editando
		if(this.position!=-1){
			User user=this.activity.getUsers().get(this.position);
			// selectedRole must be resolved before the role label is read from it below.
			selectRole(user.getUserRol());
			dialogTitle.setText(R.string.edt_user);
			nameEditText.setText(user.getName());
			mailEditText.setText(user.getEmail());
			// A role outside the list leaves the field empty, to be picked before saving.
			if(selectedRole!=-1){
				roleEditText.setText(this.roleLabels[selectedRole]);
			}
			// The password field is shown only when editing; adding a user sends no password.
			rootView.findViewById(R.id.password_container).setVisibility(View.VISIBLE);
			this.mode=MODE_EDT;
		}else{
			dialogTitle.setText(R.string.add_user);
			this.mode=MODE_ADD;
		}
		//Se envía el listener al campo del rol para que se muestren las opciones
		roleEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				showRoleSelectionDialog();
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
				addOrUpdateUser();
			}
		});
		return rootView;
	}

	/**
	 * Función que selecciona el rol del usuario introducido obteniendo su valor en la posición
	 * correspondiente
	 * @param role entero con el rol del usuario
	 */
	private void selectRole(int role){
		// There is no break, so a repeated role value would keep its last index. An unmatched role
		// leaves selectedRole unchanged.
		for(int i=0;i<this.roles.length;i++){
			if(role==this.roles[i]){
				this.selectedRole=i;
			}
		}
	}

	/**
	 * Función que envía el usuario a modificar dependiendo del modo en el que se encuentra el
	 * formulario
	 */
	private void addOrUpdateUser(){
		String name=nameEditText.getText().toString();
		String mail=mailEditText.getText().toString();
		// The role is sent as its numeric value in text, e.g. index 1 sends "2".
		if(this.mode==MODE_ADD){
			activity.addUser(name,mail,String.valueOf(roles[selectedRole]));
		}else{
			// The password is read only in edit mode and passed as typed, possibly empty.
			String password=passEditText.getText().toString();
			activity.edtUser(this.position,name,mail,password,String.valueOf(roles[selectedRole]));
		}
	}

	/**
	 * Función que muestra el diálogo para seleccionar el rol del usuario
	 */
	private void showRoleSelectionDialog(){
		// The current role starts checked, or none is checked while selectedRole is -1.
		AlertDialog.Builder builder=new AlertDialog.Builder(activity)
				.setTitle("Seleccione el rol")
				.setSingleChoiceItems(roleLabels,selectedRole,
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int which){
								roleEditText.setText(roleLabels[which]);
								selectedRole=which;
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	/**
	 * Función que valida los campos introducidos y muestra los mensajes de error en caso de que exista
	 * @return bandera que denota si los datos del formulario son correctos o no
	 */
	private boolean isValidFields(){
		String name=nameEditText.getText().toString();
		String mail=mailEditText.getText().toString();
		boolean valid=true;
		// Each failing check overwrites focusView, so name, which is checked last, takes focus
		// over email and role.
		View focusView=null;
		//Se verifica que el rol esté seleccionado
		if(selectedRole==-1){
			roleEditText.setError(getString(R.string.error_field_required));
			focusView=roleEditText;
			valid=false;
		}
		//Se verifica que el correo no esté vacío
		if(TextUtils.isEmpty(mail)){
			mailEditText.setError(getString(R.string.error_field_required));
			focusView=mailEditText;
			valid=false;
		}else if(!ValidatorUtil.isEmailValid(mail)){
			//Se verifica que el correo esté en formato válido
			mailEditText.setError(getString(R.string.error_invalid_email));
			focusView=mailEditText;
			valid=false;
		}
		//Se valida el campo nombre obligatorio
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
