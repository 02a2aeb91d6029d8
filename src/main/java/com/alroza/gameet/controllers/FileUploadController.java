package com.alroza.gameet.controllers;

import com.alroza.gameet.entities.User;
import com.alroza.gameet.helpers.Utils;
import com.alroza.gameet.services.UserService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Controlador que se encarga de llevar la lógica de subida de archivos.
 *
 */
@RequestMapping("file")
@RestController
public class FileUploadController {

    

	@Autowired
	@Qualifier("userService")
	UserService userService;

	/**
	 * Petición post (AJAX) donde se gestiona la subida de un archivo.
	 * @param request request
	 * @param file file
	 * @param userId userId
	 * @return success o failure
	 */
	@RequestMapping(value = "/uploadFile", method = RequestMethod.POST)
    public @ResponseBody String singleSave(
    		MultipartHttpServletRequest request, @RequestParam(value="file") MultipartFile file, @RequestParam(value="userId") Integer userId) {
                //Get the uploaded files and store them
                // Solo el propio usuario puede cambiar su avatar
                User authenticatedUser = (User) request.getSession().getAttribute("authenticatedUser");
                // The upload is accepted only when the file is not empty and userId matches the
                // session user. Otherwise nothing is written and "failure" is returned.
                if (!file.isEmpty() && userId == authenticatedUser.getId()) {
                    try {
                        
                        byte[] bytes = file.getBytes();

                        // Creating the directory to store file
                        File dir = new File(Utils.getImagePath()+File.separator + userId);
                        System.out.println("DIRECTORIO: "+dir.getAbsolutePath());
                        // Each user gets their own directory under the image path, named by their
                        // id.
                        if (!dir.exists())
                            dir.mkdirs();

                        // Keep only the last path segment of the client-supplied name
                        String fileName = new File(String.valueOf(file.getOriginalFilename())).getName();

                        // Create the file on server
                        File serverFile = new File(dir.getAbsolutePath()
                                + File.separator + fileName);
                        // try-with-resources closes the stream even if the write fails.
                        // FileOutputStream truncates any existing file of the same name.
                        try (BufferedOutputStream stream = new BufferedOutputStream(
                                new FileOutputStream(serverFile))) {
                            stream.write(bytes);
                        }
                        User user = userService.getUser(userId);
                        
                        // The avatar is stored as a path relative to the image root, such as
                        // "42/me.png" with a "/" separator.
                        user.setAvatar(user.getId()+File.separator+ fileName);
                        userService.updateUser(user);
                        // El usuario de la sesión también, para que no se pierda al guardar el perfil
                        authenticatedUser.setAvatar(user.getAvatar());

                        return "success";
                    } catch (Exception e) {
                         return "failure";
                    }
                } else {
                    return "failure";
                }
    
    }

}
