// Talks to FileServer: GET /list gives [{path, name, size}], POST /upload takes one multipart
// field "files[]" per request, /LiveWallpaperServer?path= downloads and /delete?path= deletes.
var statusLine = document.getElementById('status');

function showStatus(text) {
    statusLine.textContent = text;
}

function loadList() {
    fetch('/list').then(function (response) {
        return response.json();
    }).then(function (files) {
        var body = document.getElementById('file-list');
        body.innerHTML = '';
        files.forEach(function (file) {
            var row = document.createElement('tr');

            var name = document.createElement('td');
            name.textContent = file.name;
            row.appendChild(name);

            var size = document.createElement('td');
            size.textContent = file.size;
            row.appendChild(size);

            var download = document.createElement('td');
            var link = document.createElement('a');
            link.href = '/LiveWallpaperServer?path=' + encodeURIComponent(file.path);
            link.textContent = 'Download';
            download.appendChild(link);
            row.appendChild(download);

            var remove = document.createElement('td');
            var button = document.createElement('button');
            button.textContent = 'Delete';
            button.onclick = function () {
                fetch('/delete?path=' + encodeURIComponent(file.path)).then(loadList);
            };
            remove.appendChild(button);
            row.appendChild(remove);

            body.appendChild(row);
        });
    }).catch(function () {
        showStatus('Could not load the file list.');
    });
}

function uploadNext(files, index) {
    if (index >= files.length) {
        showStatus('Upload finished.');
        document.getElementById('files').value = '';
        loadList();
        return;
    }
    showStatus('Uploading ' + files[index].name + '...');
    var form = new FormData();
    form.append('files[]', files[index]);
    fetch('/upload', {method: 'POST', body: form}).then(function (response) {
        return response.json();
    }).then(function (result) {
        if (result.status === 'upload_failed') {
            alert(files[index].name + ' was not uploaded.');
        }
        uploadNext(files, index + 1);
    }).catch(function () {
        showStatus('Upload of ' + files[index].name + ' failed.');
        loadList();
    });
}

document.getElementById('upload-form').onsubmit = function (event) {
    event.preventDefault();
    var files = document.getElementById('files').files;
    if (files.length > 0) {
        uploadNext(files, 0);
    }
};

loadList();
